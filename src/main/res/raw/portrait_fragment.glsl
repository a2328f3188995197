precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 singleStepOffset;
uniform float params;

// Portrait smoothing: the pixel is blended with the mean of its four neighbours, the more so the
// brighter it is (skin), by the strength params.
void main() {
    vec4 centre = texture2D(inputImageTexture, textureCoordinate);
    vec4 mean = (texture2D(inputImageTexture, textureCoordinate + vec2(singleStepOffset.x, 0.0))
            + texture2D(inputImageTexture, textureCoordinate - vec2(singleStepOffset.x, 0.0))
            + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, singleStepOffset.y))
            + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, singleStepOffset.y))) * 0.25;
    float luminance = dot(centre.rgb, vec3(0.299, 0.587, 0.114));
    float strength = clamp(params * luminance, 0.0, 1.0);
    gl_FragColor = vec4(mix(centre.rgb, mean.rgb, strength), centre.a);
}
