/*
 * Loads the game's assets in two phases and then serves them. load queues the atlas, fonts,
 * particle files, language bundles and shaders on a libGDX AssetManager, update is called until it
 * returns true, and cache then moves the loaded objects into name-keyed maps and reads the spine
 * skeletons and sound files straight from the asset folders. The lookups, sound calls and builders
 * read those maps and the session's settings, so they need cache to have run first: before it the
 * atlas is null and every map is empty. The instance is itself the ResourceAdapter and
 * SettingAdapter that it hands to the builders it creates.
 */
package sdk.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import java.util.ArrayList;
import java.util.List;

import model.Session;
import model.dto.LangDto;

import sdk.extend.protocols.IPlat;
import sdk.utils.builder.CheckBoxBuilder;
import sdk.utils.builder.HorizontalGroupBuilder;
import sdk.utils.builder.ImageBuilder;
import sdk.utils.builder.LabelBuilder;
import sdk.utils.builder.LabelIconBuilder;
import sdk.utils.builder.ParticleEffectBuilder;
import sdk.utils.builder.ProgressBuilder;
import sdk.utils.builder.ResourceAdapter;
import sdk.utils.builder.ScrollPaneBuilder;
import sdk.utils.builder.GridBuilder;
import sdk.utils.component.ComponentBase;
import sdk.utils.component.ComponentGroup;
import sdk.utils.component.GiftCell;
import sdk.utils.keys.KeyHolder;
import sdk.utils.protocols.SettingAdapter;
import sdk.utils.sound.SoundManager;

/** Loads the game's assets, serves them and hands out the view builders. */
public class PopupScreen implements ResourceAdapter, SettingAdapter {
    /**
     * Used both as the atlas asset and as the atlas that particle effects take their images from,
     * so both uses refer to one file.
     */
    private static final String ATLAS = "atlas/game.atlas";

    public IPlat platform;
    /**
     * Font keys to load; fill this before load, because load and cache each walk it, and a key
     * added between them is fetched in cache without ever having been queued, which
     * AssetManager.get rejects.
     */
    public List<KeyHolder> ftSpecs = new ArrayList<>();
    private final Session session;
    /**
     * Owns every queued asset; getI18NBundle and getShaderProgram read from it directly instead of
     * from a map.
     */
    private final AssetManager manager = new AssetManager();
    private TextureAtlas atlas;
    private final ObjectMap<String, BitmapFont> fonts = new ObjectMap<>();
    private final ObjectMap<String, ParticleEffectPool> particles = new ObjectMap<>();
    private final ObjectMap<String, SkeletonData> skeletons = new ObjectMap<>();
    /**
     * Maps a sound's base name to its file name, the form that playSound hands to SoundManager.
     */
    private final ObjectMap<String, String> sounds = new ObjectMap<>();

    public PopupScreen(IPlat platform, Session session) {
        this.platform = platform;
        this.session = session;
    }

    /** Queues the assets; update() loads them a step at a time. */
    public void load(boolean yDown) {
        manager.load(ATLAS, TextureAtlas.class);
        BitmapFontLoader.BitmapFontParameter fontParam = new BitmapFontLoader.BitmapFontParameter();
        // Fonts are flipped when the caller draws with y pointing down, so glyphs are not drawn
        // upside down.
        fontParam.flip = yDown;
        for (KeyHolder font : ftSpecs) {
            manager.load("font/" + font.key + ".fnt", BitmapFont.class, fontParam);
        }
        ParticleEffectLoader.ParticleEffectParameter particleParam = new ParticleEffectLoader.ParticleEffectParameter();
        // Particle effects look up their images as regions of the game atlas rather than as image
        // files next to the .p file.
        particleParam.atlasFile = ATLAS;
        // cache lists this folder again and fetches by the same paths, so the two listings must
        // match.
        for (FileHandle file : Gdx.files.internal("particle").list(".p")) {
            manager.load(file.path(), ParticleEffect.class, particleParam);
        }
        for (LangDto lang : LangDto.langs.values()) {
            // Queued without an extension, so getI18NBundle must be given the same form, such as
            // "lang_" followed by the code.
            manager.load("i18n/lang_" + lang.code, I18NBundle.class);
        }
        manager.load("shader/blur.vert", ShaderProgram.class);
        manager.load("shader/grayscale.vert", ShaderProgram.class);
    }

    /**
     * Loads a slice of the queue per call and returns true once every queued asset is loaded; call
     * it each frame until then, and only then call cache.
     */
    public boolean update() {
        return manager.update();
    }

    public float progress() {
        return manager.getProgress();
    }

    /** Keeps what the lookups serve, once everything is loaded. */
    public void cache() {
        // Valid only after update has returned true; asking the manager for an asset that is still
        // loading fails.
        atlas = manager.get(ATLAS, TextureAtlas.class);
        for (KeyHolder font : ftSpecs) {
            fonts.put(font.key, manager.get("font/" + font.key + ".fnt", BitmapFont.class));
        }
        for (FileHandle file : Gdx.files.internal("particle").list(".p")) {
            // One pool per effect, with initial capacity 2 and at most 20 kept free, keyed by the
            // file's base name: particle/appear.p becomes "appear".
            particles.put(file.nameWithoutExtension(), new ParticleEffectPool(manager.get(file.path(), ParticleEffect.class), 2, 20));
        }
        // Skeletons resolve their attachments in the atlas, so this must come after the atlas is
        // taken from the manager.
        SkeletonJson json = new SkeletonJson(atlas);
        for (FileHandle file : Gdx.files.internal("spine").list(".json")) {
            skeletons.put(file.nameWithoutExtension(), json.readSkeletonData(file));
        }
        // Each file is registered with SoundManager by its full path and mapped by base name:
        // sound/click.wav maps "click" to "click.wav".
        for (FileHandle file : Gdx.files.internal("sound").list()) {
            SoundManager.initSound(file.path());
            sounds.put(file.nameWithoutExtension(), file.name());
        }
    }

    // region ________ Lookups ________
    @Override
    public TextureRegion getTG(String name) {
        // findRegion gives null for an unknown name, and tgDrawable and ninePatch pass that region
        // on as they get it.
        return atlas.findRegion(name);
    }

    @Override
    public Drawable tgDrawable(String name) {
        // A new drawable is made on every call from the shared atlas region.
        return new TextureRegionDrawable(getTG(name));
    }

    @Override
    public NinePatch ninePatch(String prefix, int left, int right, int top, int bottom) {
        return new NinePatch(getTG(prefix), left, right, top, bottom);
    }

    /** The pool of a particle effect, null for an unknown key. */
    public ParticleEffectPool getPEP(String key) {
        return particles.get(key);
    }

    @Override
    public ParticleEffectPool.PooledEffect pe(String key) {
        // The caller gets a pooled effect and should free it back to its pool when it has
        // finished; an unknown key gives null instead of an effect.
        ParticleEffectPool pool = getPEP(key);
        return pool == null ? null : pool.obtain();
    }

    @Override
    public BitmapFont bmFont(String key) {
        return fonts.get(key);
    }

    public SkeletonData getSkeletonData(String name) {
        return skeletons.get(name);
    }

    public SpineActor spine(String name) {
        return new SpineActor(name);
    }

    public I18NBundle getI18NBundle(String key) {
        // The key omits the "i18n/" folder, matching what load queued: "lang_" plus the language
        // code.
        return manager.get("i18n/" + key, I18NBundle.class);
    }

    public ShaderProgram getShaderProgram(String name) {
        // Takes a bare name such as "blur", which gets the folder and the .vert suffix added, as
        // queued in load.
        return manager.get("shader/" + name + ".vert", ShaderProgram.class);
    }
    // endregion

    // region ________ Sound ________
    /** Plays a sound of sound/ by name while sound is on. */
    @Override
    public void playSound(String name) {
        // An unknown name and a turned-off sound setting both play nothing.
        String file = sounds.get(name);
        if (file != null && session.setting.soundOn) {
            SoundManager.playSound(file);
        }
    }

    /** Starts music/<name> when music is on, stops it when off. */
    public void playBgMusic(String name) {
        // The track is set up on every call whatever the setting; the silence flag set next
        // decides whether it is heard.
        SoundManager.initMusic("music/" + name + ".wav");
        SoundManager.setMusicSilence(!session.setting.musicOn);
    }

    public void vibrate() {
        if (session.setting.vibrateOn) {
            // A 100 ms pulse, only while vibration is on.
            Gdx.input.vibrate(100);
        }
    }
    // endregion

    // region ________ Settings ________
    @Override
    public String locale() {
        return session.setting.getI18nKey();
    }

    @Override
    public boolean musicOn() {
        return session.setting.musicOn;
    }

    @Override
    public boolean soundOn() {
        return session.setting.soundOn;
    }

    @Override
    public boolean vibrateOn() {
        return session.setting.vibrateOn;
    }
    // endregion

    // region ________ Builders ________
    public ImageBuilder img() {
        // Each builder call passes this instance as the source of regions, fonts and particles;
        // lbl and btn also pass it as the settings source.
        return ImageBuilder.newBuilder(this);
    }

    public LabelBuilder lbl() {
        return LabelBuilder.newBuilder(this, this);
    }

    public LabelIconBuilder btn() {
        return LabelIconBuilder.newBuilder(this, this);
    }

    public CheckBoxBuilder chkBtn() {
        return CheckBoxBuilder.newBuilder(this);
    }

    public ProgressBuilder prog() {
        return ProgressBuilder.newBuilder(this);
    }

    public ScrollPaneBuilder sp() {
        return ScrollPaneBuilder.newBuilder(this);
    }

    public HorizontalGroupBuilder horizonGroup() {
        return HorizontalGroupBuilder.newBuilder(this);
    }

    /**
     * These grid and group helpers take no adapter, unlike the builders above.
     */
    public GridBuilder dtoGrid() {
        return new GridBuilder();
    }

    public ParticleEffectBuilder po() {
        return ParticleEffectBuilder.newBuilder(this);
    }

    public GiftCell dtoGroup(float w, float h) {
        return new GiftCell(w, h);
    }

    public ComponentGroup mapGroup(float w, float h) {
        return new ComponentGroup(w, h);
    }

    public ComponentBase alignGroup(float w, float h) {
        return new ComponentBase(w, h);
    }
    // endregion
}
