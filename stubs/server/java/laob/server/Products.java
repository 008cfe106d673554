// Stand-in backend: product categories, products and specs.
package laob.server;

class Products {
    static void register(StubServer s) {
    }
}
