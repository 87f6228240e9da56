/*
 * Holds the fields of one university record: six String fields (id, name, country_id, province_id,
 * rank, status) and eight Object-typed ones. Setters and getters store and return values
 * unchanged, with no validation or conversion.
 */
package az.studio.gkztc.bean;

public class IdealUnivBean {

    private String id;
    private String name;
    /**
     * url, city_id, address, grade, category, foundtime, brief and logourl are Object-typed. They
     * accept any value, null included, and come back as stored, so callers check the runtime type
     * before casting.
     */
    private Object url;
    private String country_id;
    private String province_id;
    private Object city_id;
    private Object address;
    private Object grade;
    private Object category;
    /**
     * rank is text, so sorting by it without parsing puts "10" before "9".
     */
    private String rank;
    private Object foundtime;
    private Object brief;
    private Object logourl;
    /**
     * status is kept as raw text, with no set of allowed values checked here.
     */
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setCity_id(Object city_id) {
        this.city_id = city_id;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setGrade(Object grade) {
        this.grade = grade;
    }

    public void setCategory(Object category) {
        this.category = category;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setFoundtime(Object foundtime) {
        this.foundtime = foundtime;
    }

    public void setBrief(Object brief) {
        this.brief = brief;
    }

    public void setLogourl(Object logourl) {
        this.logourl = logourl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getUrl() {
        return url;
    }

    public String getCountry_id() {
        return country_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public Object getCity_id() {
        return city_id;
    }

    public Object getAddress() {
        return address;
    }

    public Object getGrade() {
        return grade;
    }

    public Object getCategory() {
        return category;
    }

    public String getRank() {
        return rank;
    }

    public Object getFoundtime() {
        return foundtime;
    }

    public Object getBrief() {
        return brief;
    }

    public Object getLogourl() {
        return logourl;
    }

    public String getStatus() {
        return status;
    }
}
