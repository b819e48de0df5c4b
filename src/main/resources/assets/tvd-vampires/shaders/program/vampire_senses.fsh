#version 150
// Vampire senses: thirst and desiccation redden and darken the edges, trance and compelling
// pulse, dying fades to black, feeding and gulps flush red, a splatter tints the screen.
uniform sampler2D DiffuseSampler;
uniform float Time;
uniform float Thirst;
uniform float Desiccation;
uniform float Trance;
uniform float Compelling;
uniform float Dying;
uniform float Feeding;
uniform float Gulp;
uniform float Splatter;
uniform float SplatterAge;
uniform vec3 SplatterColour;
uniform float SplatterSeed;
in vec2 texCoord;
out vec4 fragColor;

void main() {
    vec3 c = texture(DiffuseSampler, texCoord).rgb;
    float edge = smoothstep(0.3, 0.75, distance(texCoord, vec2(0.5)));
    float grey = dot(c, vec3(0.299, 0.587, 0.114));
    c = mix(c, vec3(grey * 0.9, grey * 0.2, grey * 0.2), edge * (Thirst * 0.5 + Desiccation));
    c *= 1.0 - edge * Desiccation * 0.6;
    float pulse = 0.5 + 0.5 * sin(Time * 3.0);
    c = mix(c, vec3(grey) * vec3(0.8, 0.7, 1.0), (Trance + Compelling) * 0.35 * pulse);
    c = mix(c, vec3(0.6, 0.0, 0.0), clamp(Feeding * 0.25 + Gulp * 0.3, 0.0, 1.0) * edge);
    float spot = fract(sin(dot(floor(texCoord * 12.0) + SplatterSeed, vec2(12.9898, 78.233))) * 43758.5453);
    c = mix(c, SplatterColour, Splatter * step(0.7, spot) * clamp(1.0 - SplatterAge * 0.2, 0.0, 1.0));
    fragColor = vec4(c * (1.0 - Dying), 1.0);
}
