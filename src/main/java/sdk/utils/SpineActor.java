/*
 * Wraps a Spine skeleton and its animation state as a scene2d actor. Each act advances and applies
 * the animation, then either starts a queued follow-up or runs a one-shot callback once a
 * non-looping track has finished. Position, scale, rotation and colour changes made on the actor
 * are copied onto the skeleton. Drawing goes through one renderer shared by all instances, and hit
 * testing uses the rectangle around a "hit_area" bounding-box slot.
 */
package sdk.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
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

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonBounds;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.esotericsoftware.spine.attachments.MeshAttachment;
import com.esotericsoftware.spine.attachments.VertexAttachment;
import sdk.extend.AnalyticsHub;

public class SpineActor extends Actor {
    /**
     * Shared by every instance and set up for premultiplied-alpha textures.
     */
    private static SkeletonRenderer skeletonRenderer = SpineActor.getSkeletonRenderer();
    private static PolygonSpriteBatch polygonSpriteBatch = new PolygonSpriteBatch();

    public AnimationState state;
    public Skeleton skeleton;
    public String curAnimation = "";
    public String nextAnimation = "";
    public boolean nextLoop = false;
    public Runnable completedCallback;
    public Rectangle bound = null;
    /**
     * The track entry from the last setAnimation call; it is set whenever curAnimation is
     * non-empty.
     */
    AnimationState.TrackEntry entry;

    boolean is_mesh;

    public SpineActor(String spine_name) {
        SkeletonData skeletonData = AnalyticsHub.asset().getSkeletonData(spine_name);

        this.skeleton = new Skeleton(skeletonData);
        AnimationStateData stateData = new AnimationStateData(skeletonData);
        this.state = new AnimationState(stateData);
        if(getBoundingBox("hit_area") != null) {
            this.bound = getBoundingBox("hit_area").getBoundingRectangle();
        }
        // getWidth and getHeight are overridden to return the skeleton data's size, so this stores
        // those dimensions as the actor size.
        this.setSize(this.getWidth(), this.getHeight());
    }

    public SpineActor(SkeletonData spineData) {
        this.skeleton = new Skeleton(spineData);
        AnimationStateData stateData = new AnimationStateData(spineData);
        this.state = new AnimationState(stateData);
        this.is_mesh = this.checkIsMesh();
        if(getBoundingBox("hit_area") != null) {
            this.bound = getBoundingBox("hit_area").getBoundingRectangle();
        }
    }

    private void setAnimation(int track, String anim, boolean loop) {
        // A request for the current animation is ignored while it loops or is still playing, but a
        // finished one-shot animation restarts.
        if (anim.equals(this.curAnimation) && (this.entry.getLoop() || !this.entry.isComplete())) return;

        // Blend from the current animation into the new one
        if (!this.curAnimation.isEmpty()) {
            // Registers a 0.1 second crossfade for this specific from/to pair on this actor's own
            // state data.
            this.state.getData().setMix(this.curAnimation, anim, 0.1f);
        }

        this.entry = this.state.setAnimation(track, anim , loop);
        this.curAnimation = anim;
    }

    static SkeletonRenderer getSkeletonRenderer() {
        SkeletonRenderer renderer = new SkeletonRenderer();
        renderer.setPremultipliedAlpha(true);
        return renderer;
    }

    @Override
    public void act(float delta) {
        // Updating, applying and then computing world transforms must happen in this order, so
        // bones are current before completion is checked or the skeleton is drawn.
        this.state.update(delta);
        this.state.apply(this.skeleton);
        this.skeleton.updateWorldTransform();

        if (this.entry != null && this.entry.isComplete() && !this.entry.getLoop())
        {
            if (!nextAnimation.equals("")) {
                setAnimation(0, nextAnimation, nextLoop);
                nextAnimation = "";
            } else {
                if (completedCallback != null){
                    completedCallback.run();
                    completedCallback = null;
                }
            }
        }

        super.act(delta);
    }

    /**
     * Plays an animation with nothing queued after it; an earlier completion callback is left in
     * place.
     */
    public void changeAnimation(String animName, boolean loop) {
        this.nextAnimation = "";
        this.nextLoop = false;
        setAnimation(0, animName, loop);
    }

    /**
     * Plays animName once, then act switches to nextAnim with nextLoop.
     */
    public void changeAnimation(String animName, String nextAnim, boolean nextLoop) {
        this.nextAnimation = nextAnim;
        this.nextLoop = nextLoop;
        setAnimation(0, animName, false);
    }

    /**
     * Plays animName once and runs the callback when it completes.
     */
    public void changeAnimation(String animName, Runnable callback) {
        this.nextAnimation = "";
        this.nextLoop = false;
        this.completedCallback = callback;
        setAnimation(0, animName, false);
    }

    /**
     * Returns true if any slot in draw order currently shows a mesh attachment.
     */
    boolean checkIsMesh() {
        Array<Slot> slots = skeleton.getDrawOrder();

        for (int i = 0, n = slots.size; i < n; i++) {
            Slot slot = slots.get(i);

            Object attachment = slot.getAttachment();

            if (attachment instanceof MeshAttachment) {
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

    /**
     * Only one batch may be active, so the caller's batch is ended first and restarted at the end;
     * its matrices are copied so the skeleton lands in the same place.
     */
    void drawMesh(Batch batch) {
        batch.end();
        polygonSpriteBatch.setProjectionMatrix(batch.getProjectionMatrix());
        polygonSpriteBatch.setTransformMatrix(batch.getTransformMatrix());
        polygonSpriteBatch.begin();
        skeletonRenderer.draw(polygonSpriteBatch, skeleton);
        polygonSpriteBatch.end();
        // Resets blending to standard non-premultiplied alpha for whatever draws next with this
        // batch.
        polygonSpriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        batch.begin();
    }

    void drawNormal(Batch batch) {
        skeletonRenderer.draw(batch, skeleton);
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }
    /**
     * Scratch buffer shared by all instances; toArray copies it, so the returned Polygon does not
     * alias it.
     */
    static FloatArray polygon = new FloatArray();
    /**
     * Returns null for an unknown slot; the slot must hold a BoundingBoxAttachment, since the cast
     * requires it. The vertices are in skeleton world coordinates.
     */
    public Polygon getWorldBoundingBox (String slotName) {
        Slot slot = this.skeleton.findSlot(slotName);
        if (slot == null) return null;
        BoundingBoxAttachment attachment = (BoundingBoxAttachment)slot.getAttachment();
        polygon.setSize(attachment.getWorldVerticesLength());
        attachment.computeWorldVertices(slot, 0, attachment.getWorldVerticesLength(), polygon.items, 0, 2);
        return new Polygon(polygon.toArray());
    }
    public Polygon getPolygon (String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) return null;
        BoundingBoxAttachment attachment = (BoundingBoxAttachment)slot.getAttachment();
        // A new SkeletonBounds is built on each call, and the update with true also computes its
        // axis-aligned box.
        SkeletonBounds bounds = new SkeletonBounds();
        bounds.update(skeleton, true);
        float[] vertices = bounds.getPolygon(attachment).toArray();
        return new Polygon(vertices);
    }
    /**
     * Uses the attachment's raw vertices, not transformed by bones; the constructors derive bound
     * from this.
     */
    public Polygon getBoundingBox(String slotName) {
        Slot slot = skeleton.findSlot(slotName);
        if (slot == null) return null;
        VertexAttachment attachment = (BoundingBoxAttachment)slot.getAttachment();
        return new Polygon(attachment.getVertices());
    }

    public Vector2 getBonePosition(Bone bone) {

        // Bone world coordinates are treated as actor-local and converted to stage space.
        return localToStageCoordinates(new Vector2(bone.getWorldX(), bone.getWorldY()));
    }
    public float getBoneRotation(Bone bone) {
        // Adds 90 degrees to the world angle, so a bone pointing along +x reports 90.
        return  (bone.getWorldRotationX() + 90);
    }
    public void setBoneRotation(Bone bone, float rotation) {
        float current = bone.getWorldRotationX();
        // Map negative angles into the 0..360 range
        float normalized = current < 0
                ? 360 - Math.abs(current)
                : current;
        // Shifts local rotation by requested minus current world angle: world -30 becomes 330, and
        // local 10 with rotation 90 gives 10 + 90 - 330 = -230.
        bone.setRotation(bone.getRotation() + rotation - normalized);
    }
    public void setTimeScale (float timeScale) {
        state.setTimeScale(timeScale);
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
        this.skeleton.setPosition(this.getX(), this.getY());
    }

    @Override
    public void setColor(Color color) {
        // Tints every slot and does not call super, so the actor's own colour is left unchanged.
        for (int i = 0; i< this.skeleton.getSlots().size; ++i) {
            this.skeleton.getSlots().get(i).getColor().set(color);
        }
    }

    public void setDarkColor(Color color) {
        for (int i = 0; i< this.skeleton.getSlots().size; ++i) {
            Color darkColor = this.skeleton.getSlots().get(i).getDarkColor();
            // Only slots with a dark colour, as used by two-colour tinting, are changed.
            if(darkColor != null) {
                darkColor.set(color);
            }
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        this.skeleton.setPosition(this.getX(), this.getY());
    }

    @Override
    public void setPosition(float x, float y, int alignment) {
        super.setPosition(x, y, alignment);
        this.skeleton.setPosition(this.getX(), this.getY());
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        this.skeleton.setScale(scaleX, scaleY);
    }

    @Override
    public void setScale(float scaleXY) {
        super.setScale(scaleXY);
        this.skeleton.setScale(scaleXY, scaleXY);
    }

    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
        // Turns the root bone to the same angle as the actor.
        this.skeleton.getRootBone().setRotation(rotation);
    }

    public void setSkin(String name) {
        this.skeleton.setSkin(name);
    }

    @Override
    public float getHeight() {
        return this.skeleton.getData().getHeight();
    }

    @Override
    public float getWidth() {
        return this.skeleton.getData().getWidth();
    }

    @Override
    @Null
    public Actor hit(float x, float y, boolean touchable) {
        // Coordinates are actor-local. Without a hit_area slot, bound stays null and the actor
        // never reports a hit.
        if (touchable && this.getTouchable() != Touchable.enabled) return null;
        if (!this.isVisible()) return null;

        // Right and top edges are excluded: with x 0 and width 100, x = 100 misses.
        if (bound != null &&
                x >= bound.x && x < bound.x + bound.width &&
                y >= bound.y && y < bound.y + bound.height) {
            return this;
        }

        return null;
    }
}
