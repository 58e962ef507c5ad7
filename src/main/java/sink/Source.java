package sink;

import java.io.Closeable;

public interface Source extends Closeable {
}
