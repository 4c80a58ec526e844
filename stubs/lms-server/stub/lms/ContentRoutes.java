/*
 * Stand-in LMS server (see LmsServer): the content calls.
 */
package stub.lms;

class ContentRoutes {

    static void register(LmsServer s) {
    }
}
