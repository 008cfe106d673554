// Stand-in backend: the shop's profile, tables, hours, region and withdrawals.
package laob.server;

class Shop {
    static void register(StubServer s) {
    }
}
