/*
 * Ad configuration bean that fastjson fills in NetWorkUtil.getAdJson. Each feature has a boolean
 * switch and a companion int version, plus the standalone jl_open flag. Keys missing from the JSON
 * keep the Java defaults, false and 0.
 */
package demo.entitys;

/**
 * The part of each setter name after the set prefix matches an underscore JSON key, for example
 * setCheck_ali matches check_ali.
 */
public class AdInfoEntity {

    boolean show_lead_out_banner;
    int show_lead_out_banner_version;
    /**
     * check_real_name, check_ali and check_location_permission follow the same switch-plus-version
     * pattern; the entity only stores the values and applies no rule between them.
     */
    boolean check_real_name;
    int check_real_name_version;
    boolean check_ali;
    int check_ali_version;
    boolean check_location_permission;
    int check_location_permission_version;
    /**
     * Unlike the other switches, jl_open has no version companion.
     */
    boolean jl_open;

    public boolean getShow_lead_out_banner() {
        return show_lead_out_banner;
    }

    public void setShow_lead_out_banner(boolean show_lead_out_banner) {
        this.show_lead_out_banner = show_lead_out_banner;
    }

    /**
     * Returns 0 when the config omitted the version key.
     */
    public int getShow_lead_out_banner_version() {
        return show_lead_out_banner_version;
    }

    public void setShow_lead_out_banner_version(int show_lead_out_banner_version) {
        this.show_lead_out_banner_version = show_lead_out_banner_version;
    }

    public boolean getCheck_real_name() {
        return check_real_name;
    }

    public void setCheck_real_name(boolean check_real_name) {
        this.check_real_name = check_real_name;
    }

    public int getCheck_real_name_version() {
        return check_real_name_version;
    }

    public void setCheck_real_name_version(int check_real_name_version) {
        this.check_real_name_version = check_real_name_version;
    }

    public boolean getCheck_ali() {
        return check_ali;
    }

    public void setCheck_ali(boolean check_ali) {
        this.check_ali = check_ali;
    }

    public int getCheck_ali_version() {
        return check_ali_version;
    }

    public void setCheck_ali_version(int check_ali_version) {
        this.check_ali_version = check_ali_version;
    }

    public boolean getCheck_location_permission() {
        return check_location_permission;
    }

    public void setCheck_location_permission(boolean check_location_permission) {
        this.check_location_permission = check_location_permission;
    }

    public int getCheck_location_permission_version() {
        return check_location_permission_version;
    }

    public void setCheck_location_permission_version(int check_location_permission_version) {
        this.check_location_permission_version = check_location_permission_version;
    }

    public boolean getJl_open() {
        return jl_open;
    }

    public void setJl_open(boolean jl_open) {
        this.jl_open = jl_open;
    }
}
