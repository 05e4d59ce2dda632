/*
 * Reply with one student's name, class and section, all as text, wrapped in a single data object
 * instead of a list.
 */
package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

public class StudentInfoModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String studentName, studentSection, studentClass;

        public String getStudentName() {
            return studentName;
        }

        public String getStudentSection() {
            return studentSection;
        }

        public String getStudentClass() {
            return studentClass;
        }
    }
}
