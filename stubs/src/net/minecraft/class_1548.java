// Stand-in for Minecraft 1.20.1's CreeperEntity (intermediary class_1548): a fuse that builds while the creeper is close to its target, then an explosion.
package net.minecraft;

public class class_1548 extends class_1308 {
    private static final int FUSE_TIME = 30, EXPLOSION_RADIUS = 3;
    private int fuseSpeed = -1, currentFuseTime, lastFuseTime;

    public class_1548(class_1299<? extends class_1548> type, class_1937 world) { super(type, world); }

    @Override
    public void method_5773() {
        if (method_5805()) {
            lastFuseTime = currentFuseTime;
            currentFuseTime = Math.max(0, currentFuseTime + fuseSpeed);
            if (currentFuseTime >= FUSE_TIME) {
                currentFuseTime = FUSE_TIME;
                method_7006();
            }
        }
        super.method_5773();
    }

    public void method_7005(int fuseSpeed) { this.fuseSpeed = fuseSpeed; }

    public float method_7003(float delta) { return (float) lerp(delta, lastFuseTime, currentFuseTime) / (FUSE_TIME - 2); }

    @Override
    protected void method_5958() {
        class_1309 target = method_5968();
        if (target == null) { method_7005(-1); return; }
        double d = method_5858(target);
        method_5988().method_6226(target, 30f, 30f);
        if (d < 9 || fuseSpeed > 0 && d < 49 && method_6057(target)) {
            method_7005(1);
            method_5942().method_6340();
        } else {
            method_7005(-1);
            method_5942().method_6335(target, 1.0);
        }
    }

    /**
     * Only damages living entities here, with no block destruction, line-of-sight exposure or
     * charged doubling, while Minecraft's creeper makes a full explosion.
     */
    protected void method_7006() {
        if (method_37908().field_9236) return;
        double reach = EXPLOSION_RADIUS * 2.0;
        class_1282 source = method_48923().create("explosion", this);
        for (class_1309 e : method_37908().method_8390(class_1309.class, method_5829().method_1014(reach), e -> e != this)) {
            double impact = 1 - Math.sqrt(e.method_5858(this)) / reach;
            if (impact > 0) e.method_5643(source, (float) ((impact * impact + impact) / 2 * 7 * reach + 1));
        }
        field_6272 = true;
        method_31472();
    }
}
