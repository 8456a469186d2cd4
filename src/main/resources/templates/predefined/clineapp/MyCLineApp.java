/**
 * MyCLineApp: a command line application.
 */
public class MyCLineApp {

    public static void main(String[] args) {
        System.out.println("Hello from MyCLineApp");
    }
}
