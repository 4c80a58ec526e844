/*
 * Stand-in LMS server (see LmsServer): the library calls.
 */
package stub.lms;

class LibraryRoutes {

    static void register(LmsServer s) {
    }
}
