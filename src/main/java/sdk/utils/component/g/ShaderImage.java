/*
 * An Image that can draw itself with its own shader program. When active, draw ends the batch,
 * switches to the shader and begins again, lets an optional ApplyUniform set uniforms, and draws.
 * It then ends the batch and restores the default shader so later actors draw normally. Instances
 * come only from the nested Builder, a single shared object that newBuilder resets.
 */
package sdk.utils.component.g;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import sdk.utils.protocols.ApplyUniform;

public class ShaderImage extends Image {

    private boolean active = false;
    private ShaderProgram shader;
    private ApplyUniform uniform;

    private ShaderImage() {
    }

    private ShaderImage(NinePatch patch) {
        super(patch);
    }

    private ShaderImage(TextureRegion region) {
        super(region);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!active)
            super.draw(batch, parentAlpha);
        else {
            batch.end();
            batch.setShader(shader);
            batch.begin();
            if  (uniform != null)
                uniform.apply(shader);
            super.draw(batch, parentAlpha);
            batch.end();
            // Passing null returns the batch to its default shader before drawing resumes.
            batch.setShader(null);
            batch.begin();
        }
    }

    public static class Builder {
        /**
         * One static instance serves every build; newBuilder clears its fields and returns it, so
         * any chain still in progress is reset by the next newBuilder call.
         */
        private static Builder inst = new Builder();
        boolean active;
        NinePatch ninePatch;
        TextureRegion region;
        ShaderProgram shader;
        ApplyUniform uniform;

        private Builder() {
        }

        public static Builder newBuilder() {
            inst.region = null;
            inst.ninePatch = null;
            inst.shader = null;
            inst.uniform = null;
            inst.active = false;

            return inst;
        }

        public ShaderImage build() {
            ShaderImage image;
            // The setters keep at most one of region and nine-patch; with neither set, the image
            // starts with no drawable.
            if  (region != null)
                image = new ShaderImage(region);
            else if (ninePatch != null)
                image = new ShaderImage(ninePatch);
            else
                image = new ShaderImage();

            image.shader = shader;
            image.active = active;
            image.uniform = uniform;

            return image;
        }

        public Builder setActive(boolean active) {
            this.active = active;
            return this;
        }

        public Builder setNinePatch(NinePatch ninePatch) {
            this.region = null;
            this.ninePatch = ninePatch;
            return this;
        }

        public Builder setRegion(TextureRegion region) {
            this.ninePatch = null;
            this.region = region;
            return this;
        }

        public Builder setShader(ShaderProgram shader) {
            this.shader = shader;
            return this;
        }

        public Builder setUniform(ApplyUniform uniform) {
            this.uniform = uniform;
            return this;
        }
    }

}
