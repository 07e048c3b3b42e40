// Stand-in helper for both games' key bindings: a key whose presses are counted once it is bound, and consumed one by one.
package standin;

import java.util.ArrayList;
import java.util.List;

public abstract class BoundKey {
    private static final List<BoundKey> BOUND = new ArrayList<>();

    private final int keyCode;
    private int presses;

    protected BoundKey(int keyCode) {
        this.keyCode = keyCode;
    }

    // Makes the binding live, as the game does for the bindings in its options.
    public static void bind(BoundKey binding) {
        BOUND.add(binding);
    }

    // The player presses the key with this code.
    public static void press(int keyCode) {
        for (BoundKey binding : BOUND) {
            if (binding.keyCode == keyCode) {
                binding.presses++;
            }
        }
    }

    protected int keyCode() {
        return keyCode;
    }

    protected boolean consumePress() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }
}
