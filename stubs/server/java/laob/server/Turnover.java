// Stand-in backend: turnover, chain shops, complaints and photo-review rewards.
package laob.server;

class Turnover {
    static void register(StubServer s) {
    }
}
