#version 150
// Speed trail: smears the trail target's afterimages sideways and lays them over the frame.
uniform sampler2D DiffuseSampler;
uniform sampler2D TrailSampler;
uniform vec2 OutSize;
in vec2 texCoord;
out vec4 fragColor;

void main() {
    vec4 base = texture(DiffuseSampler, texCoord);
    vec4 sum = vec4(0.0);
    for (int x = -6; x <= 6; x++) {
        sum += texture(TrailSampler, texCoord + vec2(x * 2, 0) / OutSize);
    }
    sum /= 13.0;
    fragColor = vec4(mix(base.rgb, sum.rgb, sum.a), 1.0);
}
