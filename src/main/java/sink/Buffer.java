package sink;

public class Buffer {
}
