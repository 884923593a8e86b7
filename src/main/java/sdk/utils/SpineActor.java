package sdk.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Null;

import d.a.a.b_2;
import d.a.a.c_2;
import d.a.a.n;
import d.a.a.q;
import d.a.a.s;
import d.a.a.u;
import sdk.extend.AnalyticsHub;

public class SpineActor extends Actor {
    private static s skeletonRenderer = SpineActor.getSkeletonRenderer();
    private static PolygonSpriteBatch polygonSpriteBatch = new PolygonSpriteBatch();

    public b_2 state;
    public n skeleton;
    public String curAnimation = "";
    public String nextAnimation = "";
    public boolean nextLoop = false;
    public Runnable completedCallback;
    public Rectangle bound = null;
    b_2.f_2 entry;

    boolean is_mesh;

    public SpineActor(String spine_name) {
        q skeletonData = AnalyticsHub.asset().getSkeletonData(spine_name);

        this.skeleton = new n(skeletonData);
        c_2 stateData = new c_2(skeletonData);
        this.state = new b_2(stateData);
        if(getBoundingBox("hit_area") != null) {
            this.bound = getBoundingBox("hit_area").getBoundingRectangle();
        }
        this.setSize(this.getWidth(), this.getHeight());
    }

    public SpineActor(q spineData) {
        this.skeleton = new n(spineData);
        c_2 stateData = new c_2(spineData);
        this.state = new b_2(stateData);
        this.is_mesh = this.checkIsMesh();
        if(getBoundingBox("hit_area") != null) {
            this.bound = getBoundingBox("hit_area").getBoundingRectangle();
        }
    }

    private void SetAnimation(int track, String anim, boolean loop) {
        if (anim.equals(this.curAnimation)) return;

        // Blend from the current animation into the new one
        if (!this.curAnimation.isEmpty()) {
            this.state.i().c(this.curAnimation, anim, 0.1f);
        }

        this.entry = this.state.l(track, anim , loop);
        this.curAnimation = anim;
    }

    static s getSkeletonRenderer() {
        s renderer = new s();
        renderer.e(true);
        return renderer;
    }

    @Override
    public void act(float delta) {
        this.state.q(delta);
        this.state.b(this.skeleton);
        this.skeleton.u();

        if (this.entry != null && this.entry.c() && !this.entry.b())
        {
            if (!nextAnimation.equals("")) {
                SetAnimation(0, nextAnimation, nextLoop);
            } else {
                if (completedCallback != null){
                    completedCallback.run();
                    completedCallback = null;
                }
            }
        }

        super.act(delta);
    }

    public void changeAnimation(String animName, boolean loop) {
        this.nextAnimation = "";
        this.nextLoop = false;
        SetAnimation(0, animName, loop);
    }

    public void changeAnimation(String animName, String nextAnim, boolean nextLoop) {
        this.nextAnimation = nextAnim;
        this.nextLoop = nextLoop;
        SetAnimation(0, animName, false);
    }

    public void changeAnimation(String animName, Runnable callback) {
        this.nextAnimation = "";
        this.nextLoop = false;
        this.completedCallback = callback;
        SetAnimation(0, animName, false);
    }

    boolean checkIsMesh() {
        Array<u> slots = skeleton.f();

        for (int i = 0, n = slots.size; i < n; i++) {
            u slot = slots.get(i);

            Object attachment = slot.a();

            if (attachment instanceof d.a.a.z.g_2) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Fall back to a polygon batch when the plain batch cannot draw the skeleton
        try {
            drawNormal(batch);
        } catch (Exception e) {
            drawMesh(batch);
        }
    }

    void drawMesh(Batch batch) {
        batch.end();
        polygonSpriteBatch.setProjectionMatrix(batch.getProjectionMatrix());
        polygonSpriteBatch.setTransformMatrix(batch.getTransformMatrix());
        polygonSpriteBatch.begin();
        skeletonRenderer.c(polygonSpriteBatch, skeleton);
        polygonSpriteBatch.end();
        polygonSpriteBatch.setBlendFunction(770, 771);
        batch.begin();
    }

    void drawNormal(Batch batch) {
        skeletonRenderer.b(batch, skeleton);
        batch.setBlendFunction(770, 771);
    }
    static FloatArray polygon = new FloatArray();
    public Polygon getWorldBoundingBox (String slotName) {
        u slot = this.skeleton.b(slotName);
        if (slot == null) return null;
        d.a.a.z.e_2 attachment = (d.a.a.z.e_2)slot.a();
        polygon.setSize(attachment.f());
        attachment.a(slot, 0, attachment.f(), polygon.items, 0, 2);
        return new Polygon(polygon.toArray());
    }
    public Polygon getPolygon (String slotName) {
        u slot = skeleton.b(slotName);
        if (slot == null) return null;
        d.a.a.z.e_2 attachment = (d.a.a.z.e_2)slot.a();
        d.a.a.p clipper = new d.a.a.p();
        clipper.c(skeleton, true);
        float[] vertices = clipper.b(attachment).toArray();
        return new Polygon(vertices);
    }
    public Polygon getBoundingBox(String slotName) {
        u slot = skeleton.b(slotName);
        if (slot == null) return null;
        d.a.a.z.l attachment = (d.a.a.z.e_2)slot.a();
        return new Polygon(attachment.e());
    }

    public Vector2 getBonePosition(d.a.a.e_2 bone) {

        return localToStageCoordinates(new Vector2(bone.i(), bone.j()));
    }
    public float getBoneRotation(d.a.a.e_2 bone) {
        return  (bone.h() + 90);
    }
    public void setBoneRotation(d.a.a.e_2 bone, float rotation) {
        float current = bone.g();
        // Map negative angles into the 0..360 range
        float normalized = current < 0
                ? 360 - Math.abs(current)
                : current;
        bone.l(bone.f() + rotation - normalized);
    }
    public void setTimeScale (float timeScale) {
        state.o(timeScale);
    }

    @Override
    public void moveBy(float x, float y) {
        this.skeleton.i(x, y);
    }

    @Override
    public void setColor(Color color) {
        for (int i = 0; i< this.skeleton.h().size; ++i) {
            this.skeleton.h().get(i).c().set(color);
        }
    }

    public void setDarkColor(Color color) {
        for (int i = 0; i< this.skeleton.h().size; ++i) {
            Color darkColor = this.skeleton.h().get(i).d();
            if(darkColor != null) {
                darkColor.set(color);
            }
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.skeleton.i(this.getX(), this.getY());
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        this.skeleton.i(x, y);
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        this.skeleton.j(scaleX, scaleY);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        this.skeleton.j(scaleXY, scaleXY);
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        this.skeleton.g().l(rotation);
    }

    public void setSkin(String name) {
        this.skeleton.l(name);
    }

    @Override
    public float getHeight() {
        return this.skeleton.e().j();
    }

    @Override
    public float getWidth() {
        return this.skeleton.e().m();
    }

    @Override
    @Null
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.getTouchable() != Touchable.enabled) return null;
        if (!this.isVisible()) return null;

        if (bound != null &&
                x >= bound.x && x < bound.width &&
                y >= bound.y && y < bound.height) {
            return this;
        }

        return null;
    }
}
