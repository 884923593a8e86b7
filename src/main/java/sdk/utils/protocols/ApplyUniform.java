/*
 * Callback that sets uniforms on a shader program before a ShaderImage draw.
 */
package sdk.utils.protocols;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

@FunctionalInterface
public interface ApplyUniform {

    void apply(ShaderProgram shaderProgram);

}
