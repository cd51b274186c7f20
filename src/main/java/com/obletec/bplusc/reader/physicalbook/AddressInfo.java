package com.obletec.bplusc.reader.physicalbook;

/**
 * A recipient address as the recipient form edits it: ids and names of its region, the street
 * address, the zip code and the recipient's name and phone.
 */
final class AddressInfo {
    String addressId;
    String name;
    String phone;
    String provinceId;
    String provinceName;
    String cityId;
    String cityName;
    String areaId;
    String areaName;
    String address;
    String zipCode;
}
