/*
 * Holds one saved address as Gson-mapped fields: ID, name, type, street parts, unit, city, region,
 * postal code, default flag, delivery notes, coordinates and campus base. Each field is read from
 * a capitalized key or the listed alternates and is written under the capitalized key.
 */
package com.bralenor.ecommerce.order.models.customer;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

// Written from its callers in the app (missing from the first commit).
public class CustomerAddress implements Serializable {
    /**
     * An int, so an absent ID reads as 0, and an absent ID looks the same as an ID of 0.
     */
    @SerializedName(value = "ID", alternate = {"id", "Id"})
    private int id;
    @SerializedName(value = "Name", alternate = {"name"})
    private String name;
    /**
     * The field is addressType but its primary key is "Type", so written JSON uses "Type".
     */
    @SerializedName(value = "Type", alternate = {"addressType", "AddressType"})
    private String addressType;
    /**
     * Street is kept apart from streetNumber and streetName, and nothing here builds one from the
     * others or keeps them consistent.
     */
    @SerializedName(value = "Street", alternate = {"street"})
    private String street;
    @SerializedName(value = "StreetNumber", alternate = {"streetNumber"})
    private String streetNumber;
    @SerializedName(value = "StreetName", alternate = {"streetName"})
    private String streetName;
    @SerializedName(value = "UnitNumber", alternate = {"unitNumber"})
    private String unitNumber;
    @SerializedName(value = "UnitType", alternate = {"unitType"})
    private String unitType;
    @SerializedName(value = "City", alternate = {"city"})
    private String city;
    @SerializedName(value = "Region", alternate = {"region"})
    private String region;
    @SerializedName(value = "PostalCode", alternate = {"postalCode"})
    private String postalCode;
    /**
     * Gson maps fields, not accessors, so the key is "IsDefault" while the Java accessors are
     * isDefault() and setDefault().
     */
    @SerializedName(value = "IsDefault", alternate = {"isDefault"})
    private boolean isDefault;
    @SerializedName(value = "DeliveryInstructions", alternate = {"deliveryInstructions"})
    private String deliveryInstructions;
    /**
     * Null when the key is absent; inside it, missing values read as described in Coordinates.
     */
    @SerializedName(value = "Coordinates", alternate = {"coordinates"})
    private Coordinates coordinates;
    @SerializedName(value = "CampusBase", alternate = {"campusBase"})
    private String campusBase;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddressType() { return addressType; }
    public void setAddressType(String addressType) { this.addressType = addressType; }
    public String getStreet() { return street; }
    public void setStreet(String street) { this.street = street; }
    public String getStreetNumber() { return streetNumber; }
    public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }
    public String getStreetName() { return streetName; }
    public void setStreetName(String streetName) { this.streetName = streetName; }
    public String getUnitNumber() { return unitNumber; }
    public void setUnitNumber(String unitNumber) { this.unitNumber = unitNumber; }
    public String getUnitType() { return unitType; }
    public void setUnitType(String unitType) { this.unitType = unitType; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getPostalCode() { return postalCode; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
    /**
     * Returns false when the key was absent, the same as for an address that is explicitly not the
     * default.
     */
    public boolean isDefault() { return isDefault; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
    public String getDeliveryInstructions() { return deliveryInstructions; }
    public void setDeliveryInstructions(String deliveryInstructions) { this.deliveryInstructions = deliveryInstructions; }
    public Coordinates getCoordinates() { return coordinates; }
    public void setCoordinates(Coordinates coordinates) { this.coordinates = coordinates; }
    public String getCampusBase() { return campusBase; }
    public void setCampusBase(String campusBase) { this.campusBase = campusBase; }
}
