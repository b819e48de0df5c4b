#version 150
// Eye corona: blurs the glow target's eye pixels and adds them over the frame.
uniform sampler2D DiffuseSampler;
uniform sampler2D GlowSampler;
uniform vec2 OutSize;
uniform float Radius;
uniform float Intensity;
in vec2 texCoord;
out vec4 fragColor;

void main() {
    vec4 base = texture(DiffuseSampler, texCoord);
    vec4 sum = vec4(0.0);
    for (int x = -3; x <= 3; x++) {
        for (int y = -3; y <= 3; y++) {
            sum += texture(GlowSampler, texCoord + vec2(x, y) * Radius / 3.0 / OutSize);
        }
    }
    fragColor = vec4(base.rgb + sum.rgb / 49.0 * sum.a / 49.0 * Intensity, 1.0);
}
