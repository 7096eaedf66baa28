package app.state;

import text.StringBuilders;

// Passes a log call on to its delegate with a fixed prefix and message.
public class ForwardingLogger extends BaseLogger {

    public LogSink delegate;

    @Override
    public void log(int level, String tag, String message) {
        LogSink target = this.delegate;
        if (target != null) {
            target.log(level, StringBuilders.concat(new StringBuilder(), EncodedStrings.getString("", 0, 11, 94), tag), EncodedStrings.getString("", 11, 8, 82));
        }

    }
}
