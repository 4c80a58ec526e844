/*
 * Stand-in LMS server (see LmsServer): the assessment calls.
 */
package stub.lms;

class AssessmentRoutes {

    static void register(LmsServer s) {
    }
}
