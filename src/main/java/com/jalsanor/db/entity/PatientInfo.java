package com.jalsanor.db.entity;

/**
 * The person a record was made for, when it is not the account holder (LocalRecord.putPatient /
 * getPatientInfo).
 */
public class PatientInfo {
    private String firstName;
    private String secondName;
    private int sex;
    private long birthDay;
    private String idCard;
    private String contactInfo;
    private String address;
    private String profilePath;

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getSecondName() { return secondName; }
    public void setSecondName(String secondName) { this.secondName = secondName; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public long getBirthDay() { return birthDay; }
    public void setBirthDay(long birthDay) { this.birthDay = birthDay; }
    public String getIdCard() { return idCard; }
    public void setIdCard(String idCard) { this.idCard = idCard; }
    public String getContactInfo() { return contactInfo; }
    public void setContactInfo(String contactInfo) { this.contactInfo = contactInfo; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getProfilePath() { return profilePath; }
    public void setProfilePath(String profilePath) { this.profilePath = profilePath; }
}
