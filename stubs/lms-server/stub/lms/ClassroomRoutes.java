/*
 * Stand-in LMS server (see LmsServer): the classroom calls.
 */
package stub.lms;

class ClassroomRoutes {

    static void register(LmsServer s) {
    }
}
