// Stand-in for Forge 47's EventBus listener type resolution (only what gabeupsp uses).
package net.minecraftforge.eventbus;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

final class LambdaEventType {
    private LambdaEventType() {
    }

    // Reads the caller's class file: the invokedynamic that built the Consumer right before the addListener call
    // names its instantiated type, e.g. (LFMLCommonSetupEvent;)V.
    static <T> Class<T> of(Consumer<?> consumer) {
        StackWalker.StackFrame frame = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(s -> s.filter(f -> f.getDeclaringClass() != LambdaEventType.class
                        && !net.minecraftforge.eventbus.api.IEventBus.class.isAssignableFrom(f.getDeclaringClass())
                        && f.getDeclaringClass() != net.minecraftforge.eventbus.api.IEventBus.class)
                        .findFirst().orElseThrow());
        Class<?> caller = frame.getDeclaringClass();
        try {
            String desc = find(caller, frame.getMethodName(), frame.getDescriptor(), frame.getByteCodeIndex());
            if (desc != null && desc.startsWith("(L")) {
                String name = desc.substring(2, desc.indexOf(';')).replace('/', '.');
                @SuppressWarnings("unchecked")
                Class<T> type = (Class<T>) Class.forName(name, false, caller.getClassLoader());
                return type;
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("Cannot resolve the event type of " + consumer, e);
        }
        throw new IllegalArgumentException("Cannot resolve the event type of " + consumer + "; use addListener(priority, receiveCanceled, Class, Consumer)");
    }

    private static String find(Class<?> caller, String method, String methodDesc, int bci) throws IOException {
        String res = caller.getName().replace('.', '/') + ".class";
        ClassLoader loader = caller.getClassLoader() != null ? caller.getClassLoader() : ClassLoader.getSystemClassLoader();
        try (InputStream raw = loader.getResourceAsStream(res)) {
            if (raw == null) {
                return null;
            }
            DataInputStream in = new DataInputStream(raw);
            in.skipBytes(8);
            int count = in.readUnsignedShort();
            int[] tag = new int[count];
            int[] a = new int[count];
            int[] b = new int[count];
            String[] utf = new String[count];
            for (int i = 1; i < count; i++) {
                tag[i] = in.readUnsignedByte();
                switch (tag[i]) {
                    case 1 -> utf[i] = in.readUTF();
                    case 3, 4 -> in.skipBytes(4);
                    case 5, 6 -> {
                        in.skipBytes(8);
                        i++;
                    }
                    case 7, 8, 16, 19, 20 -> a[i] = in.readUnsignedShort();
                    case 15 -> {
                        a[i] = in.readUnsignedByte();
                        b[i] = in.readUnsignedShort();
                    }
                    default -> {
                        a[i] = in.readUnsignedShort();
                        b[i] = in.readUnsignedShort();
                    }
                }
            }
            in.skipBytes(6);
            in.skipBytes(2 * in.readUnsignedShort());
            skipMembers(in);
            byte[] code = null;
            int methods = in.readUnsignedShort();
            for (int i = 0; i < methods; i++) {
                in.skipBytes(2);
                String name = utf[in.readUnsignedShort()];
                String desc = utf[in.readUnsignedShort()];
                int attrs = in.readUnsignedShort();
                for (int j = 0; j < attrs; j++) {
                    String attr = utf[in.readUnsignedShort()];
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    if (attr.equals("Code") && name.equals(method) && desc.equals(methodDesc)) {
                        code = data;
                    }
                }
            }
            int[][] bootstraps = new int[0][];
            int attrs = in.readUnsignedShort();
            for (int j = 0; j < attrs; j++) {
                String attr = utf[in.readUnsignedShort()];
                int len = in.readInt();
                if (!attr.equals("BootstrapMethods")) {
                    in.skipBytes(len);
                    continue;
                }
                bootstraps = new int[in.readUnsignedShort()][];
                for (int k = 0; k < bootstraps.length; k++) {
                    in.skipBytes(2);
                    bootstraps[k] = new int[in.readUnsignedShort()];
                    for (int m = 0; m < bootstraps[k].length; m++) {
                        bootstraps[k][m] = in.readUnsignedShort();
                    }
                }
            }
            if (code == null) {
                return null;
            }
            int codeStart = 8;
            int codeLength = ((code[4] & 0xff) << 24) | ((code[5] & 0xff) << 16) | ((code[6] & 0xff) << 8) | (code[7] & 0xff);
            String found = null;
            for (int pc = 0; pc < codeLength && pc < bci; ) {
                int op = code[codeStart + pc] & 0xff;
                if (op == 0xba && pc + 5 == bci) {
                    int indy = u2(code, codeStart + pc + 1);
                    int nat = b[indy];
                    String indyName = utf[a[nat]];
                    String indyDesc = utf[b[nat]];
                    int[] args = bootstraps[a[indy]];
                    if (indyName.equals("accept") && indyDesc.endsWith(")Ljava/util/function/Consumer;")
                            && args.length >= 3 && tag[args[2]] == 16) {
                        found = utf[a[args[2]]];
                    }
                }
                pc += length(code, codeStart, pc, op);
            }
            return found;
        }
    }

    private static void skipMembers(DataInputStream in) throws IOException {
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) {
            in.skipBytes(6);
            int attrs = in.readUnsignedShort();
            for (int j = 0; j < attrs; j++) {
                in.skipBytes(2);
                in.skipBytes(in.readInt());
            }
        }
    }

    private static int u2(byte[] c, int i) {
        return ((c[i] & 0xff) << 8) | (c[i + 1] & 0xff);
    }

    private static int s4(byte[] c, int i) {
        return ((c[i] & 0xff) << 24) | ((c[i + 1] & 0xff) << 16) | ((c[i + 2] & 0xff) << 8) | (c[i + 3] & 0xff);
    }

    private static int length(byte[] c, int base, int pc, int op) {
        if (op == 0xaa || op == 0xab) {
            int p = pc + 1 + ((4 - (pc + 1) % 4) % 4);
            if (op == 0xaa) {
                int low = s4(c, base + p + 4);
                int high = s4(c, base + p + 8);
                return p - pc + 12 + (high - low + 1) * 4;
            }
            return p - pc + 8 + s4(c, base + p + 4) * 8;
        }
        if (op == 0xc4) {
            return (c[base + pc + 1] & 0xff) == 0x84 ? 6 : 4;
        }
        if (op == 0x10 || op == 0x12 || (op >= 0x15 && op <= 0x19) || (op >= 0x36 && op <= 0x3a) || op == 0xa9 || op == 0xbc) {
            return 2;
        }
        if (op == 0x11 || op == 0x13 || op == 0x14 || op == 0x84 || (op >= 0x99 && op <= 0xa8) || (op >= 0xb2 && op <= 0xb8)
                || op == 0xbb || op == 0xbd || op == 0xc0 || op == 0xc1 || op == 0xc6 || op == 0xc7) {
            return 3;
        }
        if (op == 0xc5) {
            return 4;
        }
        if (op == 0xb9 || op == 0xba || op == 0xc8 || op == 0xc9) {
            return 5;
        }
        return 1;
    }
}
