/*
 * Static helpers that build AcceptorNode objects, either empty or from id, symbol name and
 * inversed string, and arrays of them.
 */
package Jack;

/**
 * Creates the acceptor nodes of the scanner.
 */
class JackFactory {
  static AcceptorNode CreateAcceptorNode(int id, String symbolName, String inversed) {
    return new AcceptorNode(id, symbolName, inversed);
  }
  static AcceptorNode CreateAcceptorNode() {
    return new AcceptorNode();
  }
  static AcceptorNode[] CreateAcceptorNodeArray(int n) {
    return new AcceptorNode[n];
  }
}
