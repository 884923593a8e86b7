/*
 * Creates small textures and images at runtime: a solid 1x1 texture, a black overlay image
 * stretched from it, and a texture of rendered text drawn through a frame buffer. Each texture
 * made here is handed to the caller rather than disposed.
 */
package sdk.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GUtils {
	
	public static Image createOverlay(float width, float height, float alpha)
	{
		Color c = new Color(Color.BLACK);
		c.a = alpha;
		Texture solid = GUtils.createSolid(c);
		Image overlay = new Image(solid);
		overlay.setSize(width, height);
		
		return overlay;
	}
	
	/**
	 * The pixmap is disposed once it has been uploaded into the Texture, so only the texture
	 * remains.
	 */
	public static Texture createSolid(Color color)
	{
		Pixmap map = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		map.setColor(color);
		map.fillRectangle(0, 0, 1, 1);
		Texture t = new Texture(map);
		map.dispose();
		return t;
	}

	public static Texture createTextSprite(BitmapFont font, String text) {
		
		Matrix4 mat = new Matrix4();
		Batch batch = new SpriteBatch();
		GlyphLayout layout = new GlyphLayout(font, text);
		// The projection covers exactly the text bounds, and the buffer size truncates them; for
		// example, width 120.7 gives 120 pixels.
		mat.setToOrtho2D(0, 0, layout.width, layout.height);
		batch.setProjectionMatrix(mat);

		FrameBuffer fbo = new FrameBuffer(Pixmap.Format.RGBA8888, (int)layout.width, (int)layout.height, false);

		fbo.begin();
		{
	        batch.begin();
			font.draw(batch, text, 0, layout.height);
	        batch.end();
		}
		fbo.end();
		batch.dispose();
		
        return fbo.getColorBufferTexture();
	}
}
