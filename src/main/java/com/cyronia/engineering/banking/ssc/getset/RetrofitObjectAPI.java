/*
 * Declares the Retrofit endpoints the app calls for student details, home data, leaves, pickup and
 * issue requests, items and stock, staff login, class, section and people lists, attendance and
 * the support system. Each method returns an unexecuted Call that the caller must execute or
 * enqueue. Retrofit resolves the relative path against the base URL given when the interface is
 * created, and turns the reply into the named model with the converter configured there. Almost
 * every value travels as a URL query parameter, so most POSTs carry an empty body; only the
 * multipart overloads and the form-encoded login send one.
 */
package com.cyronia.engineering.banking.ssc.getset;

import com.cyronia.engineering.banking.ssc.Staff.ModelClass.AddItemModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ApplyLeaveModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ClassesListModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.DeptModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.IssueTypeModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.LeaveDetailModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.LeaveGettingModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.PickUpRequestModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.PurposeImageModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SectionListModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StaffListModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StaffLoginModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StockModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StudentInfoModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.StudentListModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SubmitAttendanceModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SupportFeedbackModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SupportSystemModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SupportSystemResponseModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.SystemDeadlineModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewAttendanceModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewLeavesModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewQueryModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewRequestModel;
import com.cyronia.engineering.banking.ssc.Staff.ModelClass.ViewStudentAttendanceListModel;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface RetrofitObjectAPI {

    /**
     * Retrofit drops a query parameter whose value is null, so a null roll number sends the
     * request without std_roll.
     */
    @POST("studentinfo")
    Call<StudentInfoModel> getStudentInfo(@Query("std_roll") Integer std_roll);


    /**
     * index is a primitive int, so it is always present; email and admission_no vanish from the
     * URL when null.
     */
    @POST("homedata")
    Call<HomeBean> getHomeGetsetCall( @Query("email")String email,@Query("admission_no") String admission_no,@Query("index") int index);

    @POST("viewleaves")
    Call<ViewLeavesModel> viewLeaves(@Query("user_id") Integer id);

    /**
     * Every field, the free-text description included, is URL-encoded into the query string, so
     * long text makes a long URL while the body stays empty.
     */
    @POST("applyleave")
    Call<ApplyLeaveModel> applyLeave(@Query("user_id") Integer user_id,
                                     @Query("leave_type") String leave_type,
                                     @Query("subject") String subject,
                                     @Query("start_date") String start_date,
                                     @Query("end_date") String end_date,
                                     @Query("description") String description);


    @Multipart
    @POST("applyleave")
    Call<ApplyLeaveModel> applyLeave(@Query("user_id") Integer user_id,
                                     @Query("leave_type") String leave_type,
                                     @Query("subject") String subject,
                                     @Query("start_date") String start_date,
                                     @Query("end_date") String end_date,
                                     @Query("description") String description,
                                     @Part MultipartBody.Part file);

    @POST("leavedetail")
    Call<LeaveDetailModel> getLeaveDetail(@Query("id") Integer id);

    /**
     * The Java parameter classs maps to the query key class, a reserved word in Java; file is only
     * a string value here, with no upload attached.
     */
    @POST("pickuprequest")
    Call<PickUpRequestModel> pickUpRequest(@Query("student_id") Integer student_id,
                                           @Query("admission_no") String admission_no,
                                           @Query("name") String name,
                                           @Query("section") String section,
                                           @Query("class") String classs,
                                           @Query("file") String file,
                                           @Query("description") String description);


    /**
     * admission_no is an Integer here, while homedata and pickuprequest send it as a String.
     */
    @POST("requestinfo")
    Call<ViewRequestModel> getViewRequest(@Query("admission_no") Integer admission_no);


    @GET("get_item")
    Call<ViewQueryModel> viewItemQuery();

    /**
     * Five query values and no body; any null value among them is left out of the URL.
     */
    @POST("add_item")
    Call<AddItemModel> addItem(@Query("id") Integer id,
                               @Query("item") String item,
                               @Query("justification") String justification,
                               @Query("department") String department,
                               @Query("department_head") String department_head);

    /**
     * Replies are parsed into ViewRequestModel, the model getViewRequest also uses, so both
     * endpoints must answer in one shape.
     */
    @POST("issuedraisebyuser")
    Call<ViewRequestModel> getStaffViewRequest(@Query("user_id") Integer user_id);


    @GET("get_department")
    Call<DeptModel> getDepartment();

    @GET("get_stock")
    Call<StockModel> getStock();

    /** The password goes in the form body, never in the address. */
    @FormUrlEncoded
    @POST("staff_login")
    Call<StaffLoginModel> staffLogin(@Query("email") String email,
                                     @Field("password") String password,
                                     @Query("player_id") String player_id);

    /**
     * The query key is Student_class with a capital S, unlike the class_name key used by the
     * attendance endpoints.
     */
    @POST("studentlist")
    Call<StudentListModel> getStudentList(@Query("Student_class") String student_class);

    /**
     * Same class key as getStudentList plus the search text; both return StudentListModel.
     */
    @POST("student_search")
    Call<StudentListModel> getStudentSearch(@Query("Student_class") String student_class, @Query("search") String search);

    /**
     * Shares StaffListModel with getStaffList, so a search result and the full list arrive in the
     * same shape.
     */
    @POST("staff_search")
    Call<StaffListModel> getStaffSearch(@Query("search") String search);

    @GET("getclasses")
    Call<ClassesListModel> getStudentClasses();

    @GET("getsection")
    Call<SectionListModel> getStudentSection();

    @GET("stafflist")
    Call<StaffListModel> getStaffList();

    /**
     * Three plain strings name the class, section and day; the date text is sent exactly as the
     * caller formats it.
     */
    @POST("viewattendance_studentlist")
    Call<ViewAttendanceModel> getViewStudentAttendance(@Query("class_name") String class_name,
                                                       @Query("class_section") String class_section,
                                                       @Query("date") String date);

    /**
     * Multipart body holding the single file part and no other fields.
     */
    @Multipart
    @POST("purposeimage")
    Call<PurposeImageModel> uploadImage(@Part MultipartBody.Part file);

    /**
     * Retrofit turns the JSONObject into its toString() JSON text and URL-encodes it into the
     * query, so the URL grows with each entry in attendance.
     */
    @POST("submit_attendance")
    Call<SubmitAttendanceModel> getAttendanceSubmit(@Query("class_name") String class_name,
                                                    @Query("class_section") String class_section,
                                                    @Query("today_date") String today_date,
                                                    @Query("attendance") JSONObject attendance);

    /**
     * from and to bound the date range, and student_id is a String here, unlike the Integer ids
     * elsewhere.
     */
    @POST("viewattendance_student")
    Call<ViewStudentAttendanceListModel> getAttendance(@Query("class_name") String class_name,
                                                       @Query("class_section") String class_section,
                                                       @Query("from") String from,
                                                       @Query("to") String to,
                                                       @Query("student_id") String student_id);


    /**
     * feedbackfile is only a string value; the overload below adds the uploaded file.
     */
    @POST("supportfeedback")
    Call<SupportFeedbackModel> getSupportFeedback(@Query("supportsystem_id") Integer supportsystem_id,
                                                  @Query("status") Integer status,
                                                  @Query("feedback") String feedback,
                                                  @Query("feedbackfile") String feedbackfile);

    /** The same with the picked file as the multipart part "file". */
    @Multipart
    @POST("supportfeedback")
    Call<SupportFeedbackModel> getSupportFeedback(@Query("supportsystem_id") Integer supportsystem_id,
                                                  @Query("status") Integer status,
                                                  @Query("feedback") String feedback,
                                                  @Query("feedbackfile") String feedbackfile,
                                                  @Part MultipartBody.Part file);


    /**
     * Pairs a staff id with one supportsystem id; both are Integers and are left out of the URL
     * when null.
     */
    @POST("supportsystemresponse")
    Call<SupportSystemResponseModel> supportSystemResponse(@Query("staff_id") Integer staff_id,
                                                           @Query("supportsystem_id") Integer supportsystem_id);

    /**
     * deadline is passed as caller-formatted text for the given supportsystem_id.
     */
    @POST("supportdeadline")
    Call<SystemDeadlineModel> getSupportDeadline(@Query("supportsystem_id") Integer supportsystem_id,
                                                 @Query("deadline") String deadline);


    @POST("supportsystem")
    Call<SupportSystemModel> getSupportSystem(@Query("staff_id") Integer staff_id);

    /**
     * Plain issue request: classs maps to the query key class, and file is a string value, not an
     * upload.
     */
    @POST("issuedraise")
    Call<PickUpRequestModel> submitRequest(@Query("user_id") Integer user_id,
                                           @Query("admission_no") String admission_no,
                                           @Query("type") String type,
                                           @Query("name") String name,
                                           @Query("section") String section,
                                           @Query("class") String classs,
                                           @Query("file") String file,
                                           @Query("reason") String reason);

    /** The same with the picked photo as the multipart part "file". */
    @Multipart
    @POST("issuedraise")
    Call<PickUpRequestModel> submitRequest(@Query("user_id") Integer user_id,
                                           @Query("admission_no") String admission_no,
                                           @Query("type") String type,
                                           @Query("name") String name,
                                           @Query("section") String section,
                                           @Query("class") String classs,
                                           @Query("file") String file,
                                           @Query("reason") String reason,
                                           @Part MultipartBody.Part part);

    @POST("leavegetting")
    Call<LeaveGettingModel> gettingLeaves(@Query("id") Integer id);

    /**
     * GET with no parameters that returns the issue types.
     */
    @GET("issuedtypes")
    Call<IssueTypeModel> getIssueType();
}
