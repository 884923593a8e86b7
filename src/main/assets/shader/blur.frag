#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec2 dir;
uniform float radius;
uniform float resolution;
// separable 9-tap gaussian: run once with dir (1,0), once with dir (0,1)
void main() {
  vec2 s = dir * (radius / resolution);
  vec4 sum = texture2D(u_texture, v_texCoords) * 0.2270270270;
  sum += (texture2D(u_texture, v_texCoords - 1.0 * s) + texture2D(u_texture, v_texCoords + 1.0 * s)) * 0.1945945946;
  sum += (texture2D(u_texture, v_texCoords - 2.0 * s) + texture2D(u_texture, v_texCoords + 2.0 * s)) * 0.1216216216;
  sum += (texture2D(u_texture, v_texCoords - 3.0 * s) + texture2D(u_texture, v_texCoords + 3.0 * s)) * 0.0540540541;
  sum += (texture2D(u_texture, v_texCoords - 4.0 * s) + texture2D(u_texture, v_texCoords + 4.0 * s)) * 0.0162162162;
  gl_FragColor = v_color * sum;
}
