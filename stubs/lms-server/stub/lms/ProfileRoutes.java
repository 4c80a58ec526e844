/*
 * Stand-in LMS server (see LmsServer): the profile calls.
 */
package stub.lms;

class ProfileRoutes {

    static void register(LmsServer s) {
    }
}
