package Jack;

/**
 * Maps symbol ids to their names and back.
 */
public interface ISymbolTranslator {
  String symbolFor(int id);
  int idFor(String sym);
}
