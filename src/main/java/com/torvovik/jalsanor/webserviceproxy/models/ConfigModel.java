/*
 * Holds a flat set of named String settings as a mutable bean. Each value lives in one field and
 * is read and written through a matching public getter and setter, with no validation, defaults or
 * derived values. A caller creates the object, fills it through setters, or by direct field access
 * from the same package since the fields carry no modifier, and later reads the values back
 * unchanged. Every field starts as null until it is set. A few getter and setter pairs are aliases
 * that read and write the same field under a second name, so a write through either name is seen
 * by both.
 */
package com.torvovik.jalsanor.webserviceproxy.models;

/**
 * No constructor is declared, so Java supplies a public no-argument one and the object starts with
 * all fields null. Setters may be called in any order, and calling one again just replaces the
 * earlier value.
 */
public class ConfigModel {
    /**
     * Fields have package-private access, so any class in this package can read or assign them
     * directly and bypass the setters; the setters add no logic, so both paths leave the object in
     * the same state.
     */
    String patient_login;
    String patient_register;
    String patient_face;
    String patient_can_register;
    String file_upload;
    String file_start;
    String file_append;
    String file_end;
    String file_info;
    String record_add;
    String record_get;
    String patient_modify;
    String organization_type;
    String patient_wallet_active;
    String patient_wallet_verify;
    String consultation_apply;
    String service_package;
    String service_order;
    String patient_collect_list;
    String patient_collect;
    String patient_collect_delete;
    String patient_wallet;
    String service_package_buy;
    String patient_notify_url;
    String patient_pay_order;
    /**
     * Each of the three statistics fields has two accessor pairs, getPatient_statistics_typeN and
     * getPatient_statistic_typeN, and both pairs use the field declared here.
     */
    String patient_statistics_type1;
    String patient_statistics_type3;
    String patient_statistics_type5;
    String patient_opinion;
    String patient_activity;
    String patient_consultation;
    String patient_invite_agree;
    String patient_message;
    /**
     * Has two accessor pairs, get/setPatient_message_new and get/setPatient_new_message, so either
     * name yields the same stored string.
     */
    String patient_message_new;
    String dict_list;
    String patient_gprs_list;
    String patient_bind_gprs;
    String patient_cancel_gprs;
    String patient_wallet_history;
    String patient_activity_add;
    String patient_comment_add;
    String patient_password_set;
    String patient_password_reset;
    String patient_password_set_verifycode;
    /**
     * Refers to patient_service_list, which is declared a few lines below; Java resolves field
     * names across the whole class body, so declaration order does not matter for accessors.
     */
    public String getPatient_service_list() {
        return patient_service_list;
    }

    public void setPatient_service_list(String patient_service_list) {
        this.patient_service_list = patient_service_list;
    }

    /**
     * Declared after its accessors rather than in the block above; moving it into that block
     * changes nothing at runtime.
     */
    String patient_service_list;

    public String getPatient_wallet_password() {
        return patient_wallet_password;
    }

    public void setPatient_wallet_password(String patient_wallet_password) {
        this.patient_wallet_password = patient_wallet_password;
    }

    /**
     * Like patient_service_list, declared after its own getter and setter; the value is returned
     * exactly as stored, with no transformation.
     */
    String patient_wallet_password;

    public String getPatient_password_set_verifycode() {
        return patient_password_set_verifycode;
    }

    public void setPatient_password_set_verifycode(String patient_password_set_verifycode) {
        this.patient_password_set_verifycode = patient_password_set_verifycode;
    }

    /**
     * Reads the same field as getPatient_new_message, so after setPatient_new_message("x") this
     * method also returns "x".
     */
    public String getPatient_message_new() {
        return patient_message_new;
    }

    /**
     * Also changes what getPatient_new_message returns, since both pairs share one field.
     */
    public void setPatient_message_new(String patient_message_new) {
        this.patient_message_new = patient_message_new;
    }

    /**
     * Same field as getPatient_statistic_type1, which drops the s in statistics; a value set
     * through either setter is returned by both getters.
     */
    public String getPatient_statistics_type1() {
        return patient_statistics_type1;
    }

    public void setPatient_statistics_type1(String patient_statistics_type1) {
        this.patient_statistics_type1 = patient_statistics_type1;
    }


    /**
     * Shares its field with getPatient_statistic_type3, so the two getters can never disagree.
     */
    public String getPatient_statistics_type3() {
        return patient_statistics_type3;
    }

    public void setPatient_statistics_type3(String patient_statistics_type3) {
        this.patient_statistics_type3 = patient_statistics_type3;
    }



    /**
     * Shares its field with getPatient_statistic_type5; fields exist only for types 1, 3 and 5,
     * with none for type 2 or type 4.
     */
    public String getPatient_statistics_type5() {
        return patient_statistics_type5;
    }

    public void setPatient_statistics_type5(String patient_statistics_type5) {
        this.patient_statistics_type5 = patient_statistics_type5;
    }


    public String getPatient_password_reset() {
        return patient_password_reset;
    }

    public void setPatient_password_reset(String patient_password_reset) {
        this.patient_password_reset = patient_password_reset;
    }

    public String getPatient_password_set() {
        return patient_password_set;
    }

    public void setPatient_password_set(String patient_password_set) {
        this.patient_password_set = patient_password_set;
    }

    public String getPatient_comment_add() {
        return patient_comment_add;
    }

    public void setPatient_comment_add(String patient_comment_add) {
        this.patient_comment_add = patient_comment_add;
    }

    public String getPatient_activity_add() {
        return patient_activity_add;
    }

    public void setPatient_activity_add(String patient_activity_add) {
        this.patient_activity_add = patient_activity_add;
    }

    public String getPatient_wallet_history() {
        return patient_wallet_history;
    }

    public void setPatient_wallet_history(String patient_wallet_history) {
        this.patient_wallet_history = patient_wallet_history;
    }

    public String getPatient_bind_gprs() {
        return patient_bind_gprs;
    }

    public void setPatient_bind_gprs(String patient_bind_gprs) {
        this.patient_bind_gprs = patient_bind_gprs;
    }

    public String getPatient_cancel_gprs() {
        return patient_cancel_gprs;
    }

    public void setPatient_cancel_gprs(String patient_cancel_gprs) {
        this.patient_cancel_gprs = patient_cancel_gprs;
    }

    public String getPatient_gprs_list() {
        return patient_gprs_list;
    }

    public void setPatient_gprs_list(String patient_gprs_list) {
        this.patient_gprs_list = patient_gprs_list;
    }

    public String getDict_list() {
        return dict_list;
    }

    public void setDict_list(String dict_list) {
        this.dict_list = dict_list;
    }

    public String getPatient_message() {
        return patient_message;
    }

    public void setPatient_message(String patient_message) {
        this.patient_message = patient_message;
    }

    /**
     * Alias of getPatient_message_new: the method name swaps the word order but returns the field
     * patient_message_new.
     */
    public String getPatient_new_message() {
        return patient_message_new;
    }

    /**
     * Writes patient_message_new. For example, setPatient_message_new("a") followed by
     * setPatient_new_message("b") leaves both getters returning "b", because the last write to the
     * shared field wins.
     */
    public void setPatient_new_message(String patient_message_new) {
        this.patient_message_new = patient_message_new;
    }

    public String getPatient_invite_agree() {
        return patient_invite_agree;
    }

    public void setPatient_invite_agree(String patient_invite_agree) {
        this.patient_invite_agree = patient_invite_agree;
    }

    public String getPatient_consultation() {
        return patient_consultation;
    }

    public void setPatient_consultation(String patient_consultation) {
        this.patient_consultation = patient_consultation;
    }

    public String getPatient_activity() {
        return patient_activity;
    }

    public void setPatient_activity(String patient_activity) {
        this.patient_activity = patient_activity;
    }

    public String getPatient_opinion() {
        return patient_opinion;
    }

    public void setPatient_opinion(String patient_opinion) {
        this.patient_opinion = patient_opinion;
    }

    /**
     * Alias of getPatient_statistics_type1 and reads the same field, so the spelling a caller uses
     * has no effect on the result.
     */
    public String getPatient_statistic_type1() {
        return patient_statistics_type1;
    }

    /**
     * Writes the same field as setPatient_statistics_type1; calling both with different values
     * keeps only the later one.
     */
    public void setPatient_statistic_type1(String patient_statistics_type1) {
        this.patient_statistics_type1 = patient_statistics_type1;
    }

    /**
     * Alias of getPatient_statistics_type3 and reads the same field.
     */
    public String getPatient_statistic_type3() {
        return patient_statistics_type3;
    }

    /**
     * Writes the same field as setPatient_statistics_type3, so the last call through either name
     * wins.
     */
    public void setPatient_statistic_type3(String patient_statistics_type3) {
        this.patient_statistics_type3 = patient_statistics_type3;
    }

    /**
     * Alias of getPatient_statistics_type5 and reads the same field.
     */
    public String getPatient_statistic_type5() {
        return patient_statistics_type5;
    }

    /**
     * Writes the same field as setPatient_statistics_type5, so the last call through either name
     * wins.
     */
    public void setPatient_statistic_type5(String patient_statistics_type5) {
        this.patient_statistics_type5 = patient_statistics_type5;
    }

    public String getPatient_pay_order() {
        return patient_pay_order;
    }

    public void setPatient_pay_order(String patient_pay_order) {
        this.patient_pay_order = patient_pay_order;
    }

    public String getPatient_notify_url() {
        return patient_notify_url;
    }

    public void setPatient_notify_url(String patient_notify_url) {
        this.patient_notify_url = patient_notify_url;
    }

    /**
     * Returns the stored String as it is; nothing here converts it to a boolean or any other type,
     * so callers interpret the text themselves.
     */
    public String getPatient_can_register() {
        return patient_can_register;
    }

    /**
     * Accepts any string, null included, and stores it without checks.
     */
    public void setPatient_can_register(String patient_can_register) {
        this.patient_can_register = patient_can_register;
    }


    public String getPatient_register() {
        return patient_register;
    }

    public void setPatient_register(String patient_register) {
        this.patient_register = patient_register;
    }

    /**
     * Returns null if setPatient_login was never called, as every getter here does, since no field
     * has an initializer.
     */
    public String getPatient_login() {
        return patient_login;
    }

    public void setPatient_login(String patient_login) {
        this.patient_login = patient_login;
    }

    public String getPatient_face() {
        return patient_face;
    }

    public void setPatient_face(String patient_face) {
        this.patient_face = patient_face;
    }

    public String getPatient_modify() {
        return patient_modify;
    }

    public void setPatient_modify(String patient_modify) {
        this.patient_modify = patient_modify;
    }

    public String getFile_upload() {
        return file_upload;
    }

    public void setFile_upload(String file_upload) {
        this.file_upload = file_upload;
    }

    /**
     * file_start, file_append and file_end are independent fields in this class: nothing here
     * requires them to be set together or in any order.
     */
    public String getFile_start() {
        return file_start;
    }

    public void setFile_start(String file_start) {
        this.file_start = file_start;
    }

    public String getFile_append() {
        return file_append;
    }

    public void setFile_append(String file_append) {
        this.file_append = file_append;
    }

    public String getFile_end() {
        return file_end;
    }

    public void setFile_end(String file_end) {
        this.file_end = file_end;
    }

    public String getFile_info() {
        return file_info;
    }

    public void setFile_info(String file_info) {
        this.file_info = file_info;
    }

    public String getRecord_add() {
        return record_add;
    }

    public void setRecord_add(String record_add) {
        this.record_add = record_add;
    }

    public String getRecord_get() {
        return record_get;
    }

    public void setRecord_get(String record_get) {
        this.record_get = record_get;
    }


    public String getOrganization_type() {
        return organization_type;
    }

    public void setOrganization_type(String organization_type) {
        this.organization_type = organization_type;
    }

    public String getPatient_wallet_active() {
        return patient_wallet_active;
    }

    public void setPatient_wallet_active(String patient_wallet_active) {
        this.patient_wallet_active = patient_wallet_active;
    }

    public String getPatient_wallet_verify() {
        return patient_wallet_verify;
    }

    public void setPatient_wallet_verify(String patient_wallet_verify) {
        this.patient_wallet_verify = patient_wallet_verify;
    }

    public String getConsultation_apply() {
        return consultation_apply;
    }

    public void setConsultation_apply(String consultation_apply) {
        this.consultation_apply = consultation_apply;
    }



    public String getService_package() {
        return service_package;
    }

    public void setService_package(String service_package) {
        this.service_package = service_package;
    }

    public String getService_order() {
        return service_order;
    }

    public void setService_order(String service_order) {
        this.service_order = service_order;
    }

    public String getService_package_buy() {
        return service_package_buy;
    }

    public void setService_package_buy(String service_package_buy) {
        this.service_package_buy = service_package_buy;
    }

    public String getPatient_collect_list() {
        return patient_collect_list;
    }

    public void setPatient_collect_list(String patient_collect_list) {
        this.patient_collect_list = patient_collect_list;
    }

    public String getPatient_collect() {
        return patient_collect;
    }

    public void setPatient_collect(String patient_collect) {
        this.patient_collect = patient_collect;
    }

    public String getPatient_collect_delete() {
        return patient_collect_delete;
    }

    public void setPatient_collect_delete(String patient_collect_delete) {
        this.patient_collect_delete = patient_collect_delete;
    }

    /**
     * patient_wallet has its own field, separate from patient_wallet_active,
     * patient_wallet_verify, patient_wallet_password and patient_wallet_history.
     */
    public String getPatient_wallet() {
        return patient_wallet;
    }

    public void setPatient_wallet(String patient_wallet) {
        this.patient_wallet = patient_wallet;
    }

}
