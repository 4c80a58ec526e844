/*
 * Stand-in LMS server (see LmsServer): the evaluation calls.
 */
package stub.lms;

class EvaluationRoutes {

    static void register(LmsServer s) {
    }
}
