#version 150
// Sun glare: brightens toward the sun's place on screen and tints red as the vampire burns.
uniform sampler2D DiffuseSampler;
uniform float Strength;
uniform float Burn;
uniform vec2 SunPos;
uniform float SunVisible;
uniform float Time;
in vec2 texCoord;
out vec4 fragColor;

void main() {
    vec4 base = texture(DiffuseSampler, texCoord);
    float halo = Strength * SunVisible * smoothstep(0.8, 0.0, distance(texCoord, SunPos));
    vec3 burn = vec3(1.0, 0.35, 0.15) * Burn * (0.85 + 0.15 * sin(Time * 6.0));
    fragColor = vec4(mix(base.rgb, vec3(1.0, 0.97, 0.85), clamp(halo + Strength * 0.25, 0.0, 1.0)) + burn * 0.4, 1.0);
}
