($packageStatement)

/**
 * ($ask:Description of the class)
 *
 * created ($date)
 */
public class ($tplname) {

    public ($tplname)() {
    }
}
