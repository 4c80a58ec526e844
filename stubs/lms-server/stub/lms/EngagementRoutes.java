/*
 * Stand-in LMS server (see LmsServer): the engagement calls.
 */
package stub.lms;

class EngagementRoutes {

    static void register(LmsServer s) {
    }
}
