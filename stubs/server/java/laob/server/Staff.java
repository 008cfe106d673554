// Stand-in backend: jobs, their menu rights and employees.
package laob.server;

class Staff {
    static void register(StubServer s) {
    }
}
