/*
 * Reads the captured MediaSource through SourceReader.read when invoked. The kind set at
 * construction picks a branch, and both branches make that same call.
 */
package app.imageload;

public final class DelegatingAction implements functions.Function0 {
    public final int kind;
    public final media.MediaSource source;

    public DelegatingAction(media.MediaSource source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return readers.SourceReader.read(source);
            default:
                return readers.SourceReader.read(source);
        }
    }
}
