package sink;

public class ByteString {
}
