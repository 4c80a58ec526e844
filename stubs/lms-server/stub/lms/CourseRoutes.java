/*
 * Stand-in LMS server (see LmsServer): the course calls.
 */
package stub.lms;

class CourseRoutes {

    static void register(LmsServer s) {
    }
}
