/*
 * Wraps a coder chosen by the numeric mode and streams byte arrays through it. initCoder resolves
 * a coder name for the current mode: either a primary coder (state 0) or a keyed coder (state 1).
 * process feeds data through whichever coder is active and moves the shared state field through a
 * small cycle. Setting some parameters through getParameter re-runs initCoder, which discards any
 * run in progress. The buffers and the input stream are owned here and are cleared by reset.
 */
package app.state;

import java.io.IOException;
import java.io.InputStream;

public class CipherStream extends BaseController {
    /**
     * Only 1 and 2 are accepted, and only when process runs in modes 17–20. getParameter stores
     * any integer here without checking it.
     */
    public int variant;
    /**
     * State codes: 0 is a primary coder ready, 1 is a keyed coder awaiting its header, 2 is a
     * keyed coder streaming, 3 is a keyed coder finished, and 4 is a primary coder finished.
     * getOutputSize and process both branch on these values.
     */
    public int state;
    public boolean paddingEnabled;
    public InputStream input;
    public long byteCount;
    public long position;
    /**
     * Selects the coder in initCoder. Modes 0–9 and 17–22 use the primary coder, modes 10–16 use
     * the keyed coder, and any other value throws.
     */
    public int mode;
    public Property primaryCoder;
    public KeyedProperty secondaryCoder;
    /**
     * When state is 1, these bytes are passed to the keyed coder's apply before any data; reset
     * clears them.
     */
    public ByteBuffer2 headerBuffer;
    public OutputBuffer tempBuffer;
    public ByteBuffer2 inputBuffer;
    public ByteBuffer2 outputBuffer;
    public ProgressListener listener;
    public boolean ready;
    public boolean encrypting;
    /**
     * When false, closeInput only drops the reference and leaves the stream open.
     */
    public boolean ownsInput;

    /**
     * The buffers must exist before reset runs, because reset clears them. reset resolves the mode
     * 2 coder, so construction throws AlertException if that lookup fails. paddingEnabled and
     * variant are set after reset, so later resets do not restore them.
     */
    public CipherStream(final Object user, final Object role) {
        super(role);
        this.listener = null;
        this.input = null;
        this.inputBuffer = new ByteBuffer2();
        this.tempBuffer = new OutputBuffer();
        this.outputBuffer = new ByteBuffer2();
        this.headerBuffer = new ByteBuffer2();
        this.encrypting = false;
        this.ownsInput = false;
        this.reset();
        this.paddingEnabled = true;
        this.variant = 1;
    }

    /**
     * Both coders are nulled first so that the catch block can tell a failed name lookup (nothing
     * assigned) from a failure in prepare (one coder assigned).
     */
    public void initCoder() {
        primaryCoder = null;
        secondaryCoder = null;

        // resolver context: 2 in secure mode, otherwise 3 when encrypting and 1 when not
        final boolean isSecure = BaseController.SECURE_MODE;
        // ctx is used only by the primary-coder cases; the keyed cases always go through
        // BaseResolver.DEFAULT.
        final int ctx = isSecure ? 2 : encrypting ? 3 : 1;
        try {
            switch (this.mode) {
                case 0: {
                    final String coderName = Messages.getString("", 124, 4, 37);
                    final ConfigKey secureKey = Globals.CONFIG;
                    // The coder is resolved and then prepared; state 0 tells process to use
                    // primaryCoder.
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 1: {
                    final String diagName = Messages.getString("", 128, 6, 56);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(diagName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 2: {
                    final String coderName = Messages.getString("", 134, 6, 108);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 3: {
                    final String coderName = Messages.getString("", 140, 6, 121);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 4: {
                    final String coderName = Messages.getString("", 146, 6, 38);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 5: {
                    final String coderName = Messages.getString("", 172, 3, 44);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 6: {
                    final String coderName = Messages.getString("", 175, 3, 58);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 7: {
                    final String coderName = Messages.getString("", 178, 3, 44);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 8: {
                    final String coderName = Messages.getString("", 181, 9, 73);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 9: {
                    final String coderName = Messages.getString("", 190, 7, 113);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 10: {
                    final String coderName = Messages.getString("", 197, 7, 57);
                    final ConfigKey secureKey = Globals.CONFIG;
                    // Keyed coders are set to state 1 so that the first process call applies
                    // headerBuffer before any data.
                    secondaryCoder = BaseResolver.DEFAULT.resolveKeyed(coderName);
                    secondaryCoder.prepare();
                    state = 1;
                    return;
                }
                case 11: {
                    final String coderName = Messages.getString("", 217, 8, 95);
                    final ConfigKey secureKey = Globals.CONFIG;
                    secondaryCoder = BaseResolver.DEFAULT.resolveKeyed(coderName);
                    secondaryCoder.prepare();
                    state = 1;
                    return;
                }
                case 12: {
                    final String coderName = Messages.getString("", 255, 10, 4);
                    final ConfigKey secureKey = Globals.CONFIG;
                    secondaryCoder = BaseResolver.DEFAULT.resolveKeyed(coderName);
                    secondaryCoder.prepare();
                    state = 1;
                    return;
                }
                case 13: {
                    final String coderName = Messages.getString("", 225, 10, 10);
                    final ConfigKey secureKey = Globals.CONFIG;
                    secondaryCoder = BaseResolver.DEFAULT.resolveKeyed(coderName);
                    secondaryCoder.prepare();
                    state = 1;
                    return;
                }
                case 14: {
                    final String coderName = Messages.getString("", 235, 10, 70);
                    final ConfigKey secureKey = Globals.CONFIG;
                    secondaryCoder = BaseResolver.DEFAULT.resolveKeyed(coderName);
                    secondaryCoder.prepare();
                    state = 1;
                    return;
                }
                case 15: {
                    final String coderName = Messages.getString("", 245, 10, 94);
                    final ConfigKey secureKey = Globals.CONFIG;
                    secondaryCoder = BaseResolver.DEFAULT.resolveKeyed(coderName);
                    secondaryCoder.prepare();
                    state = 1;
                    return;
                }
                case 16: {
                    final String coderName = Messages.getString("", 204, 13, 24);
                    final ConfigKey secureKey = Globals.CONFIG;
                    secondaryCoder = BaseResolver.DEFAULT.resolveKeyed(coderName);
                    secondaryCoder.prepare();
                    state = 1;
                    return;
                }
                case 17: {
                    final String coderName = Messages.getString("", 265, 8, 73);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 18: {
                    final String coderName = Messages.getString("", 273, 8, 98);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 19: {
                    final String coderName = Messages.getString("", 281, 8, 92);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 20: {
                    final String coderName = Messages.getString("", 289, 8, 122);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 21: {
                    final String coderName = Messages.getString("", 152, 10, 27);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                case 22: {
                    final String coderName = Messages.getString("", 162, 10, 30);
                    final ConfigKey secureKey = Globals.CONFIG;
                    primaryCoder = BaseResolver.getResolver(ctx).resolve(coderName);
                    primaryCoder.prepare();
                    state = 0;
                    return;
                }
                default: {
                    // Both coders are still null here, so getOutputSize and process cannot proceed
                    // until a valid mode is set and initCoder runs again.
                    state = 0;
                    throw new AlertException(null, 101, Messages.getString("", 297, 21, 60));
                }
            }
        }
        catch (final LookupException e) {
            // Both null means resolve threw before anything was assigned. Otherwise the coder was
            // found but its prepare failed, which gives a different message.
            if (primaryCoder == null && secondaryCoder == null) {
                throw new AlertException(null, 101, Messages.getString("", 338, 21, 113));
            }
            throw new AlertException(null, 101, Messages.getString("", 318, 20, 76));
        }
    }

    public int getOutputSize() {
        final ConfigKey secureKey = Globals.CONFIG;
        // States 0 and 4 read the primary coder; 1, 2 and 3 read the keyed coder. The coder
        // matching the state must have been resolved.
        return (this.state == 0 || this.state == 4) ? this.primaryCoder.size : this.secondaryCoder.size;
    }

    /**
     * Output is produced only when finish is true; otherwise the cleared outputBuffer comes back
     * as an empty array. For example, process(a,false), process(b,false), process(c,true) returns
     * two empty arrays, then whatever the coder's finish yields after all three updates.
     */
    public byte[] process(final byte[] data, final boolean finish) {
        final int limit = data.length;
        outputBuffer.clear();
        // The state is copied before the re-prepare, so a finished run (3 or 4) is detected. Later
        // checks read the field, which the re-prepare may have changed.
        final int state = this.state;
        try {
            // A finished coder is prepared again so this call starts a fresh run; the state drops
            // back to 0 or 1.
            if (state == 4) {
                primaryCoder.prepare();
                this.state = 0;
            }
            else if (state == 3) {
                secondaryCoder.prepare();
                this.state = 1;
            }
        }
        catch (final LookupException e) {
            throw new AlertException(e, AlertException.codeOf(e));
        }
        // The header is applied once per run. Moving to state 2 skips it on later calls until
        // finish sets 3 and the next call re-prepares the coder to state 1.
        if (this.state == 1) {
            try {
                final KeyedProperty property = secondaryCoder;
                final ConfigKey secureKey = Globals.CONFIG;
                property.apply(headerBuffer.toByteArray());
            }
            catch (final LookupException e) {
                throw new AlertException(e, AlertException.codeOf(e));
            }
            this.state = 2;
        }
        else if (this.state == 0) {
            final int m = mode;
            // Modes 17–20 resolve to a BlockCoder. The variant is checked on every state-0 call,
            // so a bad value set through getParameter fails here rather than at set time.
            if (m <= 20 && m >= 17) {
                final BlockCoder coder = (BlockCoder) this.primaryCoder;
                final int requested = variant;
                if (requested != 1 && requested != 2) {
                    throw new AlertException(0, Messages.getString("", 0, 16, 76));
                }
                coder.variant = requested;
            }
        }
        // On finish, the coder's final result is stored in its output field and copied into
        // outputBuffer. The state then becomes 3 or 4 so the next call re-prepares the coder.
        if (finish) {
            try {
                if (this.state == 2) {
                    secondaryCoder.update(data, 0, limit);
                    secondaryCoder.output = secondaryCoder.finish();
                    // copy into a scratch array that is discarded
                    System.arraycopy(data, 0, new byte[limit], 0, limit);
                    final ConfigKey secureKey = Globals.CONFIG;
                    outputBuffer.write(secondaryCoder.output);
                    this.state = 3;
                }
                else {
                    primaryCoder.update(data, 0, limit);
                    primaryCoder.output = primaryCoder.finish();
                    // copy into a scratch array that is discarded
                    System.arraycopy(data, 0, new byte[limit], 0, limit);
                    final ConfigKey secureKey = Globals.CONFIG;
                    outputBuffer.write(primaryCoder.output);
                    this.state = 4;
                }
            }
            catch (final Exception e) {
                throw new AlertException(null, 0, AlertException.messageOf(e));
            }
        }
        else {
            // Without finish, data is only fed to the coder and nothing is written to
            // outputBuffer.
            try {
                if (this.state == 2) {
                    secondaryCoder.update(data, 0, limit);
                }
                else {
                    primaryCoder.update(data, 0, limit);
                }
            }
            catch (final Exception e) {
                throw new AlertException(null, 0, AlertException.messageOf(e));
            }
        }
        return outputBuffer.toByteArray();
    }

    @Override
    public void notifyProgress(final int percent, final String message) {
        // The constructor leaves listener null, so progress is dropped until one is assigned.
        if (listener != null) {
            listener.notify(percent, message);
        }
    }

    /**
     * mode is forced to 2 before initCoder, so any earlier mode is lost. If initCoder throws, the
     * buffers are not cleared, the input is not closed, and ready keeps its old value.
     */
    public void reset() throws AlertException {
        this.mode = 2;
        this.initCoder();
        this.headerBuffer.clear();
        this.tempBuffer.reset();
        this.inputBuffer.clear();
        this.outputBuffer.clear();
        // Closes the input only if this object owns it; the reference is dropped in every case.
        this.closeInput();
        this.byteCount = 0L;
        this.position = 0L;
        // For mode 2, initCoder has already set state 0; this keeps it 0 whatever initCoder did.
        this.state = 0;
        this.ready = true;
    }

    /**
     * Callable more than once: the finally block clears input even when close throws, so a second
     * call does nothing.
     */
    public final void closeInput() {
        try {
            if (this.ownsInput && this.input != null) {
                this.input.close();
            }
        }
        catch (final IOException e) {
            throw new AlertException(null, 304, Messages.getString("", 390, 19, 87));
        }
        finally {
            this.input = null;
        }
    }

    @Override
    public String getParameter(final ConfigParam p) throws AlertException {
        // Only queries are answered here. A non-query with this name falls through to the checks
        // below.
        if (p.has(Messages.getString("", 31, 8, 21)) && p.query) {
            return "" + getOutputSize();
        }
        if (p.has(Messages.getString("", 39, 11, 105))) {
            if (p.query) {
                return "" + variant;
            }
            // No range check here; process rejects values other than 1 and 2 in modes 17–20.
            variant = p.readInt();
        }
        else if (p.has(Messages.getString("", 50, 31, 28))) {
            if (p.query) {
                return "" + paddingEnabled;
            }
            paddingEnabled = p.readBoolean();
        }
        else if (p.has(Messages.getString("", 81, 19, 115))) {
            if (p.query) {
                return super.getParameter(p);
            }
            // Only a real change is passed to the superclass. The coder is then re-resolved,
            // because ctx in initCoder depends on SECURE_MODE.
            final boolean secure = p.readBoolean();
            if (BaseController.SECURE_MODE != secure) {
                super.getParameter(p);
                this.initCoder();
            }
        }
        else {
            // Names matched by none of the branches are handled entirely by the superclass.
            if (!p.has(Messages.getString("", 100, 15, 68))) {
                return super.getParameter(p);
            }
            if (p.query) {
                return encrypting ? Messages.getString("", 115, 4, 118) : Messages.getString("", 119, 5, 106);
            }
            // The coder is re-resolved only on a change, because when not in secure mode ctx is 3
            // for encrypting and 1 otherwise. Re-resolving resets state to 0 or 1 and abandons any
            // unfinished run.
            final boolean action = p.readBoolean();
            if (action != encrypting) {
                encrypting = action;
                this.initCoder();
            }
        }
        return "";
    }
}
