/*
 * Bundles many unrelated lists in one mutable bean; each setter stores the reference it is given
 * and each getter returns it, with no copying or null checks. Several accessor names differ from
 * the names of the fields they use, so the property name a caller sees can differ from the field
 * that holds the data.
 */
package com.torvovik.jalsanor.webserviceproxy.models;

import com.data.DictlistModel;
import com.data.IMEIModel;
import com.data.MessagesModel;
import com.data.ModelActivitys;
import com.data.ModelConsultation;
import com.data.ModelOpinion;

import java.util.List;

public class ServicePatientListResult {

    private List<ServiceModel> services;
    /**
     * organization and organizations are separate fields with different element types,
     * OrganizationModel and OrganizationsModel; setting one leaves the other untouched.
     */
    private List<OrganizationModel> organization;

    public List<ServiceModel> getServices() {
        return services;
    }

    public void setServices(List<ServiceModel> services) {
        this.services = services;
    }

    public List<OrganizationModel> getOrganization() {
        return organization;
    }


    public void setOrganization(List<OrganizationModel> organization) {
        this.organization = organization;
    }

    public List<OrganizationsModel> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(List<OrganizationsModel> organizations) {
        this.organizations = organizations;
    }

    private List<OrganizationsModel> organizations;

    /**
     * Exposed as service_package but stored in the field packages.
     */
    public List<ServicePackage> getService_package() {
        return packages;
    }

    public void setService_package(List<ServicePackage> service_package) {
        this.packages = service_package;
    }

    private List<ServicePackage> packages;

    /**
     * Exposed as ownorders but stored in the field orders.
     */
    public List<OWNorders> getOwnorders() {
        return orders;
    }

    public void setOwnorders(List<OWNorders> ownorders) {
        this.orders = ownorders;
    }

    private List<OWNorders> orders;

    /**
     * These fields are package-private, unlike the private ones above; the field list holds
     * IMEIModel items and dict holds DictlistModel items.
     */
    List<IMEIModel> list;
    List<DictlistModel> dict;


    List<MessagesModel> messages;
    List<ModelConsultation> consultations;
    List<ModelOpinion> opinion;
    List<ModelActivitys> activities;
    List<PatientServiceList> PatientService;

    /**
     * getList returns the dict field, not the field named list; setList(x) followed by getList()
     * returns x and leaves getImei() unaffected.
     */
    public List<DictlistModel> getList() {
        return dict;
    }

    public void setList(List<DictlistModel> list) {
        this.dict = list;
    }

    /**
     * getImei returns the field named list.
     */
    public List<IMEIModel> getImei() {
        return list;
    }

    public void setImei(List<IMEIModel> list) {
        this.list = list;
    }

    public List<MessagesModel> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesModel> messages) {
        this.messages = messages;
    }

    public List<ModelConsultation> getConsultations() {
        return consultations;
    }

    public void setConsultations(List<ModelConsultation> consultations) {
        this.consultations = consultations;
    }

    public List<ModelOpinion> getOpinion() {
        return opinion;
    }

    public void setOpinion(List<ModelOpinion> opinion) {
        this.opinion = opinion;
    }

    public List<ModelActivitys> getActivities() {
        return activities;
    }

    public void setActivities(List<ModelActivitys> activities) {
        this.activities = activities;
    }



    public List<PatientServiceList> getPatientService() {
        return PatientService;
    }

    /**
     * Assigns without this because the field name PatientService starts with a capital letter and
     * so differs from the parameter patientService.
     */
    public void setPatientService(List<PatientServiceList> patientService) {
        PatientService = patientService;
    }








}
