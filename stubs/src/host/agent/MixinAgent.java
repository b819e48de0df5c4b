// Stand-in for the Mixin runtime: a Java agent that merges the mod's mixins (tvd-vampires.mixins.json) into
// the stand-in classes as they load. Supports @Mixin, @Inject at HEAD (CallbackInfo, cancellable),
// @ModifyVariable at HEAD on an argument, @Unique/plain fields (with initialisers) and methods, the mixin's
// interfaces, and @Accessor getters/setters on interface mixins. Mixin classes are read as bytes, never loaded.
package host.agent;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.*;

public final class MixinAgent implements ClassFileTransformer, Opcodes {
    private static final String CONFIG = "tvd-vampires.mixins.json";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String P = "Lorg/spongepowered/asm/mixin/";

    private final Map<String, List<String>> targets = new HashMap<>();
    private final Map<String, byte[]> mixinBytes = new HashMap<>();

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinAgent agent = new MixinAgent();
        agent.readConfig(args != null && !args.isEmpty() ? args : CONFIG);

        for (Map.Entry<String, List<String>> e : agent.targets.entrySet())
            for (String m : e.getValue()) agent.remapped(m, e.getKey());
        inst.addTransformer(agent);
    }

    private void readConfig(String resource) throws Exception {
        String json = read(resource);
        if (json == null) return;
        Matcher pkg = Pattern.compile("\"package\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        String prefix = pkg.find() ? pkg.group(1).replace('.', '/') + "/" : "";
        // Reads the mixins, client and server lists alike and applies all of them in one JVM,
        // whereas Mixin applies client mixins only on the client and server mixins only on a
        // dedicated server; the JSON is matched with regular expressions, not parsed.
        Matcher lists = Pattern.compile("\"(mixins|client|server)\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(json);
        while (lists.find()) {
            Matcher name = Pattern.compile("\"([^\"]+)\"").matcher(lists.group(2));
            while (name.find()) addMixin(prefix + name.group(1).replace('.', '/'));
        }
    }

    private void addMixin(String mixin) throws Exception {
        InputStream in = ClassLoader.getSystemResourceAsStream(mixin + ".class");
        if (in == null) {
            System.err.println("[MixinAgent] missing mixin class " + mixin);
            return;
        }
        byte[] bytes;
        try (in) { bytes = in.readAllBytes(); }
        mixinBytes.put(mixin, bytes);
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE);
        AnnotationNode ann = annotation(node.visibleAnnotations, node.invisibleAnnotations, "Mixin;");
        for (Object t : list(value(ann, "value")))
            targets.computeIfAbsent(((Type) t).getInternalName(), k -> new ArrayList<>()).add(mixin);
    }

    private static String read(String resource) throws Exception {
        InputStream in = ClassLoader.getSystemResourceAsStream(resource);
        if (in == null) return null;
        try (in) { return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8); }
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
        List<String> mixins = name == null ? null : targets.get(name);
        if (mixins == null) return null;
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, ClassReader.EXPAND_FRAMES);
            for (String m : mixins) apply(target, remapped(m, name), m);
            ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            target.accept(out);
            return out.toByteArray();
        } catch (Throwable t) {
            System.err.println("[MixinAgent] failed to apply mixins to " + name);
            t.printStackTrace();
            return null;
        }
    }

    private ClassNode remapped(String mixin, String target) {
        ClassNode node = new ClassNode();
        new ClassReader(mixinBytes.get(mixin)).accept(new ClassRemapper(node, new SimpleRemapper(mixin, target)), ClassReader.EXPAND_FRAMES);
        return node;
    }

    private void apply(ClassNode target, ClassNode mixin, String mixinName) {

        if ((mixin.access & ACC_INTERFACE) != 0) target.interfaces.add(mixinName);
        for (String itf : mixin.interfaces) if (!target.interfaces.contains(itf)) target.interfaces.add(itf);
        List<AbstractInsnNode> inits = fieldInitialisers(mixin);
        target.fields.addAll(mixin.fields);
        for (MethodNode m : mixin.methods) {
            if (m.name.equals("<init>")) continue;
            if (m.name.equals("<clinit>")) {
                staticInitialiser(target, m);
                continue;
            }
            AnnotationNode acc = annotation(m.visibleAnnotations, m.invisibleAnnotations, "gen/Accessor;");
            if (acc != null) {
                target.methods.add(accessor(target.name, m, (String) value(acc, "value")));
                continue;
            }
            if ((m.access & ACC_ABSTRACT) != 0) continue;
            // The handler is copied under its own name, while Mixin renames merged injector
            // handlers, so a handler with the same name and descriptor as a method of the target
            // would collide here.
            target.methods.add(m);
            try {
                inject(target, m);
            } catch (RuntimeException e) {

                System.err.println("[MixinAgent] " + mixinName + "." + m.name + ": " + e.getMessage());
            }
        }
        if (!inits.isEmpty()) for (MethodNode t : target.methods) if (t.name.equals("<init>")) addInitialisers(target, t, inits);
    }

    private static void inject(ClassNode target, MethodNode m) {
        AnnotationNode inj = annotation(m.visibleAnnotations, m.invisibleAnnotations, "injection/Inject;");
        AnnotationNode mod = annotation(m.visibleAnnotations, m.invisibleAnnotations, "injection/ModifyVariable;");
        if (inj != null) {
            for (Object at : list(value(inj, "at"))) requireHead((AnnotationNode) at, m);
            boolean cancellable = Boolean.TRUE.equals(value(inj, "cancellable"));
            for (MethodNode t : targetsOf(target, inj, m)) inject(target, t, m, cancellable);
        } else if (mod != null) {
            requireHead((AnnotationNode) value(mod, "at"), m);
            Object ordinal = value(mod, "ordinal"), index = value(mod, "index");
            for (MethodNode t : targetsOf(target, mod, m))
                modifyArg(target, t, m, ordinal == null ? -1 : (Integer) ordinal, index == null ? -1 : (Integer) index);
        }
    }

    private static void requireHead(AnnotationNode at, MethodNode handler) {
        // Only HEAD is accepted; Mixin also offers points such as RETURN, TAIL and INVOKE, which
        // fail here with this message while the handler method stays merged but is never called.
        if (!"HEAD".equals(value(at, "value")))
            throw new IllegalArgumentException(handler.name + ": only @At(\"HEAD\") is supported, not " + value(at, "value"));
    }

    private static List<MethodNode> targetsOf(ClassNode target, AnnotationNode ann, MethodNode handler) {
        List<MethodNode> found = new ArrayList<>();
        for (Object spec : list(value(ann, "method"))) {
            String s = (String) spec;
            int paren = s.indexOf('(');
            String name = paren < 0 ? s : s.substring(0, paren);
            for (MethodNode t : target.methods)
                if (t != handler && t.name.equals(name) && (paren < 0 || t.desc.equals(s.substring(paren)))) found.add(t);
        }
        if (found.isEmpty()) throw new IllegalArgumentException(handler.name + ": no target method " + list(value(ann, "method")) + " in " + target.name);
        return found;
    }

    private static void inject(ClassNode target, MethodNode t, MethodNode h, boolean cancellable) {
        boolean isStatic = (t.access & ACC_STATIC) != 0;
        Type[] args = Type.getArgumentTypes(t.desc);
        // Every target gets a plain CallbackInfo; Mixin passes CallbackInfoReturnable to handlers
        // of non-void methods, so cancelling those is refused here instead of supported.
        if (cancellable && Type.getReturnType(t.desc) != Type.VOID_TYPE)
            throw new IllegalArgumentException(h.name + ": cancellable injection into non-void " + t.name);
        int ciSlot = t.maxLocals;
        InsnList code = new InsnList();
        code.add(new TypeInsnNode(NEW, CI));
        code.add(new InsnNode(DUP));
        code.add(new LdcInsnNode(t.name));
        code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        code.add(new MethodInsnNode(INVOKESPECIAL, CI, "<init>", "(Ljava/lang/String;Z)V", false));
        code.add(new VarInsnNode(ASTORE, ciSlot));
        if (!isStatic) code.add(new VarInsnNode(ALOAD, 0));

        if (Type.getArgumentTypes(h.desc).length > 1) loadArgs(code, args, isStatic);
        code.add(new VarInsnNode(ALOAD, ciSlot));
        code.add(call(target, h));
        if (cancellable) {
            LabelNode go = new LabelNode();
            code.add(new VarInsnNode(ALOAD, ciSlot));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z", false));
            code.add(new JumpInsnNode(IFEQ, go));
            code.add(new InsnNode(RETURN));
            code.add(go);
            Object[] locals = initialFrame(target, t);
            code.add(new FrameNode(F_NEW, locals.length, locals, 0, new Object[0]));
            code.add(new InsnNode(NOP));
        }
        t.maxLocals = ciSlot + 1;
        t.instructions.insert(code);
    }

    private static void modifyArg(ClassNode target, MethodNode t, MethodNode h, int ordinal, int index) {
        boolean isStatic = (t.access & ACC_STATIC) != 0;
        Type[] args = Type.getArgumentTypes(t.desc);
        Type type = Type.getReturnType(h.desc);
        int slot = isStatic ? 0 : 1, seen = 0, chosen = -1;
        for (Type a : args) {
            // With neither index nor ordinal given, the first argument of the handler's return
            // type is chosen, whereas Mixin's implicit mode requires exactly one such variable.
            if (a.equals(type) && (index >= 0 ? slot == index : seen++ == Math.max(ordinal, 0))) chosen = slot;
            slot += a.getSize();
        }
        if (chosen < 0) throw new IllegalArgumentException(h.name + ": no " + type + " argument in " + t.name + t.desc);
        InsnList code = new InsnList();
        if (!isStatic) code.add(new VarInsnNode(ALOAD, 0));
        code.add(new VarInsnNode(type.getOpcode(ILOAD), chosen));
        if (Type.getArgumentTypes(h.desc).length > 1) loadArgs(code, args, isStatic);
        code.add(call(target, h));
        code.add(new VarInsnNode(type.getOpcode(ISTORE), chosen));
        t.instructions.insert(code);
    }

    private static void loadArgs(InsnList code, Type[] args, boolean isStatic) {
        int slot = isStatic ? 0 : 1;
        for (Type a : args) {
            code.add(new VarInsnNode(a.getOpcode(ILOAD), slot));
            slot += a.getSize();
        }
    }

    private static MethodInsnNode call(ClassNode target, MethodNode h) {
        boolean itf = (target.access & ACC_INTERFACE) != 0;
        int op = (h.access & ACC_STATIC) != 0 ? INVOKESTATIC : (h.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : itf ? INVOKEINTERFACE : INVOKEVIRTUAL;
        return new MethodInsnNode(op, target.name, h.name, h.desc, itf);
    }

    private static Object[] initialFrame(ClassNode target, MethodNode t) {
        List<Object> locals = new ArrayList<>();
        if ((t.access & ACC_STATIC) == 0) locals.add(target.name);
        for (Type a : Type.getArgumentTypes(t.desc)) {
            switch (a.getSort()) {
                case Type.BOOLEAN, Type.BYTE, Type.CHAR, Type.SHORT, Type.INT -> locals.add(INTEGER);
                case Type.FLOAT -> locals.add(FLOAT);
                case Type.LONG -> locals.add(LONG);
                case Type.DOUBLE -> locals.add(DOUBLE);
                case Type.ARRAY -> locals.add(a.getDescriptor());
                default -> locals.add(a.getInternalName());
            }
        }
        return locals.toArray();
    }

    private static MethodNode accessor(String owner, MethodNode m, String field) {
        Type[] args = Type.getArgumentTypes(m.desc);
        Type ret = Type.getReturnType(m.desc);
        boolean setter = args.length == 1 && ret == Type.VOID_TYPE;
        if (field == null || field.isEmpty()) {
            String n = m.name.replaceFirst("^(get|set|is)", "");
            field = Character.toLowerCase(n.charAt(0)) + n.substring(1);
        }
        MethodNode g = new MethodNode(ACC_PUBLIC, m.name, m.desc, null, null);
        g.instructions.add(new VarInsnNode(ALOAD, 0));
        if (setter) {
            g.instructions.add(new VarInsnNode(args[0].getOpcode(ILOAD), 1));
            g.instructions.add(new FieldInsnNode(PUTFIELD, owner, field, args[0].getDescriptor()));
            g.instructions.add(new InsnNode(RETURN));
        } else {
            g.instructions.add(new FieldInsnNode(GETFIELD, owner, field, ret.getDescriptor()));
            g.instructions.add(new InsnNode(ret.getOpcode(IRETURN)));
        }
        return g;
    }

    private static void staticInitialiser(ClassNode target, MethodNode m) {
        for (MethodNode t : target.methods)
            if (t.name.equals("<clinit>")) {
                for (AbstractInsnNode i : m.instructions.toArray()) if (i.getOpcode() == RETURN) m.instructions.remove(i);
                t.instructions.insert(m.instructions);
                return;
            }
        target.methods.add(m);
    }

    private static List<AbstractInsnNode> fieldInitialisers(ClassNode mixin) {
        List<AbstractInsnNode> out = new ArrayList<>();
        for (MethodNode m : mixin.methods) {
            if (!m.name.equals("<init>")) continue;
            AbstractInsnNode superCall = superCall(mixin, m);
            for (AbstractInsnNode i = superCall == null ? null : superCall.getNext(); i != null; i = i.getNext())
                if (i.getOpcode() != RETURN && !(i instanceof LineNumberNode) && !(i instanceof FrameNode)) out.add(i);
            break;
        }
        return out;
    }

    private static void addInitialisers(ClassNode target, MethodNode ctor, List<AbstractInsnNode> inits) {
        AbstractInsnNode superCall = superCall(target, ctor);
        if (superCall == null || ((MethodInsnNode) superCall).owner.equals(target.name)) return;
        Map<LabelNode, LabelNode> labels = new HashMap<>();
        for (AbstractInsnNode i : inits) if (i instanceof LabelNode l) labels.put(l, new LabelNode());
        InsnList copy = new InsnList();
        for (AbstractInsnNode i : inits) copy.add(i.clone(labels));
        ctor.instructions.insert(superCall, copy);
    }

    private static AbstractInsnNode superCall(ClassNode owner, MethodNode ctor) {
        int pending = 0;
        for (AbstractInsnNode i : ctor.instructions) {
            if (i.getOpcode() == NEW) pending++;
            else if (i.getOpcode() == INVOKESPECIAL && ((MethodInsnNode) i).name.equals("<init>") && pending-- == 0) return i;
        }
        return null;
    }

    private static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String suffix) {
        for (List<AnnotationNode> l : Arrays.asList(visible, invisible))
            if (l != null) for (AnnotationNode a : l) if (a.desc.equals(P + suffix)) return a;
        return null;
    }

    private static Object value(AnnotationNode a, String key) {
        if (a == null || a.values == null) return null;
        for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }

    private static List<?> list(Object v) {
        return v == null ? List.of() : v instanceof List<?> l ? l : List.of(v);
    }
}
