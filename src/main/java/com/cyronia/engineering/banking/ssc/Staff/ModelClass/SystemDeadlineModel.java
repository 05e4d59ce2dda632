package com.cyronia.engineering.banking.ssc.Staff.ModelClass;

/** Reply model; its members come with the screen that reads them. */
public class SystemDeadlineModel {
}
