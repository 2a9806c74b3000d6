/*
 * Holds a person's record as twenty-three string fields: names, contact details, postal and PO box
 * addresses, company data, birth date, gender and language. It prints itself through ModelPrinter,
 * and Session embeds one. Every field is a String, so dates and codes arrive unparsed, and each is
 * null until set outside this class.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class MasterData
{
    private String additional_name_1;
    private String additional_name_2;
    private String address1;
    private String address2;
    /**
     * Kept as raw text with no format check, so any date parsing and validation happens in the
     * caller.
     */
    private String birth_date;
    private String city;
    private String company;
    /**
     * Postcode tied to the company, separate from the personal postcode field below.
     */
    private String company_postcode;
    private String country;
    private String email;
    private String first_name;
    private String gender;
    /**
     * Honorific and title are separate strings; the class neither combines them nor derives one
     * from the other.
     */
    private String honorific;
    private String language;
    private String last_name;
    private String nickname;
    private String phone1;
    /**
     * The three PO box fields form a second address that is independent of address1, address2,
     * city and postcode.
     */
    private String pobox;
    private String pobox_city;
    private String pobox_postcode;
    private String postcode;
    private String state;
    private String title;

    /******************************************************************/
    /*******************   Helper Methods   ***************************/
    /******************************************************************/
    @Override
    public String toString()
    {
        return ModelPrinter.printCompleteObject(this);
    }

    /******************************************************************/
    /*******************   Getters   **********************************/
    /******************************************************************/
    public String getAdditional_name_1()
    {
        return this.additional_name_1;
    }
    public String getAdditional_name_2()
    {
        return this.additional_name_2;
    }
    public String getAddress1()
    {
        return this.address1;
    }
    public String getAddress2()
    {
        return this.address2;
    }
    public String getBirth_date()
    {
        // No parsing is done here; a malformed or empty string comes back exactly as stored.
        return this.birth_date;
    }
    public String getCity()
    {
        return this.city;
    }
    public String getCompany()
    {
        return this.company;
    }
    public String getCompany_postcode()
    {
        return this.company_postcode;
    }
    public String getCountry()
    {
        return this.country;
    }
    public String getEmail()
    {
        return this.email;
    }
    public String getFirst_name()
    {
        return this.first_name;
    }
    public String getGender()
    {
        return this.gender;
    }
    public String getHonorific()
    {
        return this.honorific;
    }
    public String getLanguage()
    {
        return this.language;
    }
    public String getLast_name()
    {
        return this.last_name;
    }
    public String getNickname()
    {
        return this.nickname;
    }
    public String getPhone1()
    {
        return this.phone1;
    }
    public String getPobox()
    {
        return this.pobox;
    }
    public String getPobox_city()
    {
        return this.pobox_city;
    }
    public String getPobox_postcode()
    {
        return this.pobox_postcode;
    }
    public String getPostcode()
    {
        return this.postcode;
    }
    public String getState()
    {
        return this.state;
    }
    public String getTitle()
    {
        return this.title;
    }
}
