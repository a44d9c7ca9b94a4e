/*
 * Keeps one mobile subscriber's record in nested holder classes and converts it to and from a byte
 * array of tagged information elements, each a type byte followed by its contents. DecodeSubscInfo
 * and EncodeSubscInfo walk the same fixed IE order: version, IMSI, MSISDN, provisioned bearer,
 * tele and supplementary services, status, ODB flags, supplementary service list and user info.
 * One Index cursor is passed through every step, so each helper starts where the last one stopped.
 * Both read or fill the shared subInfo tree, and the first nonzero short error code ends the walk.
 * The version read at the start steers how later IEs are decoded, so DecodeVersionNumber has to
 * run first. The SS status getters and setters reach a service's flags through GetSSInfoInd, which
 * maps a supplementary service code to its fixed slot in the list.
 */
package com.melbero.MibWM.ViperBase;

import com.melbero.MibWM.Util;

class GudbData
{
    
    /**
     * The 18-byte array matches MAX_NUM_SUBSC_IMSI, the largest count DecodeMobileId2 and
     * EncodeMobileId accept. Only the first num_digit bytes are ever encoded.
     */
    class T_SUBSC_IE_MOBILE_ID_IMSI
    {
 /*
  * Mobile ID IE of the subscriber information record.
  * Number of digits in the IMSI
  */
        byte    num_digit;
/*
 * IMSI
 */
        byte    imsi[]=new byte[18];
        
    };
    
/*
 * MSISDN
 */
    class T_SUBSC_IE_ISDN
    {
 /*
  * Number of digits in the MSISDN
  */
        byte    num_digit;
/*
 * ISDN number (across the air)
 */
        byte    digits[]=new byte[18];
/*
 * Numbering plan (Not across the air)
 */
        byte    num_plan[]=new byte[1];
    };
    
    
    /*
 * Holder used to return a decoded ISDN
 */
    class T_SUBSC_IE_ISDN_WP
    {
        /**
         * Holders like this let a method return a whole new object through its parameter. The
         * caller then adopts the wrapped object, as DecodeSubscInfo does with msisdn.
         */
        T_SUBSC_IE_ISDN msisdn=new T_SUBSC_IE_ISDN();
    };
    
    /*
 * Provisioned set of bearer service/tele service/supplementary service.
 *
 * Number of provisioned bearer service
 */
    class T_SUBSC_IE_PROVISION_BS
    {
        /**
         * The 20-slot array matches MAX_NUM_BEARER_SERVICE. num_srv counts the leading entries
         * that are encoded or decoded, and later slots are ignored.
         */
        int     num_srv;
        byte    bs_code[]=new byte[20];
        
    };
    
    /*
 * Number of provisioned tele-services
 */
    class T_SUBSC_IE_PROVISION_TS
    {
        /**
         * The 20-slot array matches MAX_NUM_TELE_SERVICE, and only the first num_srv entries
         * travel in the IE.
         */
        int     num_srv;
        byte    ts_code[]=new byte[20];
        
    };
    
    /*
 * Number of provisioned supplementary services
 */
    class T_SUBSC_IE_PROVISION_SS
    {
        /**
         * The 20-slot array matches MAX_NUM_SUPP_SERVICE. These codes are the provisioned list,
         * separate from the per-service status kept in the SS info list.
         */
        int     num_srv;
        byte    ss_code[]=new byte[20];
    };
    
    /**
     * Each field holds 0 or 1. EncodeSSStatus packs them into bits 0 to 3 of one byte (A, R, P,
     * Q), and DecodeSSStatus unpacks them the same way.
     */
    class T_SS_STATUS_FLAG
    {
        byte    ss_status_A;
        byte    ss_status_R;
        byte    ss_status_P;
        byte    ss_status_Q;
    };
    
    /**
     * service_type selects which of the two 5-byte arrays is written or read. The other array is
     * left as it is, so only one of them is meaningful.
     */
    class T_SUBSC_INFO_EXT_BASIC_SERVICE
    {
/*
 * service code for the bearer service or
 * tele service.
 */

        int service_type=TELE_SERVICE_TYPE;
        /**
         * Both arrays are always 5 bytes, so a basic service takes exactly 6 bytes on the wire,
         * type byte included.
         */
        byte ex_bs_code[]=new byte[5];
        byte ex_ts_code[]=new byte[5];
    };
    
    /**
     * Wraps a basic service so DecodeBasicServiceCode can fill a new object that the caller then
     * stores in a feature.
     */
    class T_SUBSC_INFO_EXT_BASIC_SERVICE_WP
    {
        T_SUBSC_INFO_EXT_BASIC_SERVICE basic_service=new T_SUBSC_INFO_EXT_BASIC_SERVICE();
    };
    
    /**
     * Wraps a status flag object so DecodeSSStatus can fill a new one that the caller moves into
     * the list entry.
     */
    class T_SS_STATUS_FLAG_WP
    {
        T_SS_STATUS_FLAG ss_status=new T_SS_STATUS_FLAG();
    };
    
    
/*
 * Subaddress of the call forward number
 */
    class T_SUBSC_IE_SUBADDR
    {
 /*
  * Subaddress type.
  */
        short    subaddr_type;
/*
 * Other subaddress infor
 */
        byte    info[]=new byte[NUM_SUBADDR_INFO];
    };
    
    /**
     * notify_forw_party and notify_calling_party are single bits, and forw_reason is a 2-bit value
     * in 0..3. Higher bits are masked away on encode.
     */
    class T_SS_FORW_OPTION
    {
        int      notify_forw_party;
        int      notify_calling_party;
        int      forw_reason;
        
    };
    
    
    /**
     * Encodes to 15 bytes plus one per forward-to digit. no_reply_cond_time is a short but travels
     * as one signed byte, so a stored 200 encodes as -56 and decodes back as -56.
     */
    class T_SUBSC_FORW_FEATURE
    {
 /*
  * bearer or tele-service group.
  */
        T_SUBSC_INFO_EXT_BASIC_SERVICE basic_service=new T_SUBSC_INFO_EXT_BASIC_SERVICE();
/*
 * Status of call forward supp. service.
 */
        T_SS_STATUS_FLAG   ss_status=new T_SS_STATUS_FLAG();
/*
 * Called party number or ISDN number to which call shall be forwarded
 */
        T_SUBSC_IE_ISDN     forw_to_num=new T_SUBSC_IE_ISDN();
/*
 * Subaddress of the forwarded to party
 */
        T_SUBSC_IE_SUBADDR  forw_to_sub=new T_SUBSC_IE_SUBADDR();
/*
 * Forwarding option
 */
        T_SS_FORW_OPTION    forw_options=new T_SS_FORW_OPTION();
/*
 * No-reply condition timer. Time in seconds.
 */
        short    no_reply_cond_time;
    };
    
    
    class T_SUBSC_FORW_FEATURE_WP
    {
        T_SUBSC_FORW_FEATURE  forw_feature=new T_SUBSC_FORW_FEATURE();
    };
    
/*
 * List of Call forwarding supp. services
 * Supp. service code number.
 */
    
    class T_SUBSC_IE_SS_INFO_FORW
    {
        /**
         * The code is copied from the wire as a byte, so the barring codes above 127 come back
         * negative, matching their (byte) constants.
         */
        int    ss_code;
/*
 * Number of forwarding types.
 */
        short    num_feature=1;
        /**
         * All 10 slots are preallocated, and only the first num_feature are encoded. With the
         * default num_feature of 1, a fresh record encodes one feature per forwarding service.
         */
        T_SUBSC_FORW_FEATURE list[]=new T_SUBSC_FORW_FEATURE[MAX_NUM_EXT_FEATURE];
        
        /**
         * Filling every slot means list[0] and any index below MAX_NUM_EXT_FEATURE is never null,
         * which getStatusFlags and the decoders rely on.
         */
        public  T_SUBSC_IE_SS_INFO_FORW(){
            for(int i=0;i<MAX_NUM_EXT_FEATURE;++i)
                list[i]=new T_SUBSC_FORW_FEATURE();
        }
        
    };
    
    /**
     * Encodes to 7 bytes per feature: a 6-byte basic service followed by one status byte.
     */
    class T_SUBSC_BARR_FEATURE
    {
/*
 * bearer or tele-service group
 */
        T_SUBSC_INFO_EXT_BASIC_SERVICE basic_service=new T_SUBSC_INFO_EXT_BASIC_SERVICE();
/*
 * Status of outgoing and incoming barred status.
 */
        T_SS_STATUS_FLAG ss_status=new T_SS_STATUS_FLAG();
    }
    /*
 * List of Barring supp. Service
 */
    class T_SUBSC_IE_SS_INFO_BAR
    {
/*
 * Supp. service code
 */
        int    ss_code;
/*
 * No. of barring features
 */
        short    num_feature;
        /**
         * num_feature has no initializer and starts at 0, so a fresh record encodes its barring
         * services with no features, unlike forwarding.
         */
        T_SUBSC_BARR_FEATURE list[]= new T_SUBSC_BARR_FEATURE[MAX_NUM_EXT_FEATURE];
        
        /**
         * Preallocating all slots keeps list[0] usable by getStatusFlags even when no features
         * were decoded.
         */
        public T_SUBSC_IE_SS_INFO_BAR(){
            for(int i=0;i<MAX_NUM_EXT_FEATURE;++i)
                list[i]=new T_SUBSC_BARR_FEATURE();
        }
    };
    /**
     * The data layout is just the code byte and one packed status byte, 2 bytes after the type
     * byte.
     */
    class T_SUBSC_IE_SS_INFO_DATA
    {
/*
 * Supp. service code
 */
        byte       ss_code;
/*
 * Supp. service status
 */
        T_SS_STATUS_FLAG ss_status=new T_SS_STATUS_FLAG();
    };
    /*
 * Info of defined supp. service types.
 */
    class T_SUBSC_IE_SS_INFO
    {
/*
 * Oneof the SUBSC_IE_SS_INFO_xxxx_TYPE defned later.
 */
        int    info_type=SUBSC_IE_SS_INFO_FORW_TYPE;
/*
 * List of all call forwarding services.
 */
        T_SUBSC_IE_SS_INFO_FORW info_forw=new T_SUBSC_IE_SS_INFO_FORW();
/*
 * List of all call barring services.
 */
        T_SUBSC_IE_SS_INFO_BAR  info_bar=new T_SUBSC_IE_SS_INFO_BAR();
/*
 * Data for all other supp. Service (type != forw && type != bar)
 */
        T_SUBSC_IE_SS_INFO_DATA   info_data=new T_SUBSC_IE_SS_INFO_DATA();
        
    };
    /*
 * User configurable information.
 */
    class T_SUBSC_IE_USER_INFO
    {
/*
 * Length of user info
 */
        byte   len;
/*
 * Information
 */
        byte name[]=new byte[MAX_NUM_USER_INFO];
    };
    /*
 * ODB list
 */
    class T_ODB_PLMN_FLAGS{
        /**
         * Each holds 0 or 1, taken from bits 0 to 3 of the last ODB byte.
         */
        byte    plmn_specific_type1;
        byte    plmn_specific_type2;
        byte    plmn_specific_type3;
        byte    plmn_specific_type4;
    };
    
    /**
     * Each flag holds 0 or 1. The extended ECT flags plus intrz_intrn_og_not_hplmn_barred share
     * one byte, and the eight basic OG flags fill the next.
     */
    class T_ODB_GEN_FLAGS{
/*
 * Basic ODB Categories
 */
        byte  all_og_barred;
        byte  intrn_og_barred;
        byte  intrn_og_not_hplmn_barred;
        byte  premium_info_og_barred;
        byte  premium_enter_og_barred;
        byte  ss_access_barred;
        byte  intrz_og_barred;
        byte  intrz_og_not_hplmn_barred;
        byte  intrz_intrn_og_not_hplmn_barred;
/*
 * Extended ODB Categories
 */
        byte  all_ect_barred;
        byte  chargeable_ect_barred;
        byte  intrn_ect_barred;
        byte  intrz_ect_barred;
        byte  double_chargeable_ect_barred;
        byte  multiple_ect_barred;
        
    };
    
    
    /**
     * Encoded as 8 bytes after the type byte, and only the 3rd, 4th and 8th carry flags.
     */
    class T_SUBSC_IE_ODB_DATA
    {
        T_ODB_GEN_FLAGS odb_general=new T_ODB_GEN_FLAGS();
        T_ODB_PLMN_FLAGS odb_plmn=new T_ODB_PLMN_FLAGS();
    };
    
    /*
 * Status of the subscription, one of the SUBSC_STATUS_xxx values.
 */
    class T_SUBSC_IE_SUBSC_STATUS
    {
        /**
         * Copied to and from the wire as one raw byte, with no check against the SUBSC_STATUS
         * values.
         */
        byte  status;
    };
    /*
 * IE of the subscriber record.
 */
    class T_SUBSC_INFO
    {
/*
 * Mobile ID IE of the subscriber information record.
 */
        T_SUBSC_IE_MOBILE_ID_IMSI  imsi=new T_SUBSC_IE_MOBILE_ID_IMSI();
/*
 * MSISDN of the subscriber information record
 */
        T_SUBSC_IE_ISDN    msisdn=new T_SUBSC_IE_ISDN();
        
/*
 * Provison Info for bearer service code
 */
        T_SUBSC_IE_PROVISION_BS prov_bs=new T_SUBSC_IE_PROVISION_BS();
/*
 * Provison Info for tele service code
 */
        T_SUBSC_IE_PROVISION_TS prov_ts=new T_SUBSC_IE_PROVISION_TS();
/*
 * Provison Info for supplementary service code
 */
        T_SUBSC_IE_PROVISION_SS prov_ss=new T_SUBSC_IE_PROVISION_SS();
/*
 * Status of the subscriber
 */
        T_SUBSC_IE_SUBSC_STATUS status=new T_SUBSC_IE_SUBSC_STATUS();
/*
 * Barring info of the subscriber
 */
        T_SUBSC_IE_ODB_DATA odb_data=new T_SUBSC_IE_ODB_DATA();
/*
 * supp. service class and ss status info. of the subscriber
 */
        T_SUBSC_IE_SS_INFO_LIST ss_info_list=new T_SUBSC_IE_SS_INFO_LIST();
        
/*
 * User specific configurable information
 */
        T_SUBSC_IE_USER_INFO user=new T_SUBSC_IE_USER_INFO();
    };
    
    
    /*
 * List of supp. service information, set up with the default
 * service code and info type for each SS_INFO_IND_xxx index.
 */
    class T_SUBSC_IE_SS_INFO_LIST
    {
/*
 * Number of supp services
 */
        int    num_ss_info=SS_INFO_IND_LAST;
/*
 * List of supp. services information
 */
        
        T_SUBSC_IE_SS_INFO  ss_info[]=new T_SUBSC_IE_SS_INFO[SS_INFO_IND_LAST + 4];
        
        /**
         * Fills all 20 slots first, then sets info_type and the service code for indexes 0 to 15.
         * Slots 16 to 19 keep the forwarding default with code 0 and are not encoded, since
         * num_ss_info is 16.
         */
        public T_SUBSC_IE_SS_INFO_LIST(){
            for(int i=0;i<SS_INFO_IND_LAST + 4;++i)
                ss_info[i]=new T_SUBSC_IE_SS_INFO();
            
            // Each code set here must be the one GetSSInfoInd maps to this index. Otherwise
            // getStatusFlags and the decoder would address different slots than the encoder fills.
            ss_info[SS_INFO_IND_MPTY].info_type = SUBSC_IE_SS_INFO_DATA_TYPE;
            ss_info[SS_INFO_IND_MPTY].info_data.ss_code = SUPP_SERV_MPTY;
            ss_info[SS_INFO_IND_HOLD].info_type = SUBSC_IE_SS_INFO_DATA_TYPE;
            ss_info[SS_INFO_IND_HOLD].info_data.ss_code = SUPP_SERV_HOLD;
            ss_info[SS_INFO_IND_CW].info_type = SUBSC_IE_SS_INFO_DATA_TYPE;
            ss_info[SS_INFO_IND_CW].info_data.ss_code = SUPP_SERV_CW;
            ss_info[SS_INFO_IND_ECT].info_type = SUBSC_IE_SS_INFO_DATA_TYPE;
            ss_info[SS_INFO_IND_ECT].info_data.ss_code = SUPP_SERV_ECT;
            
/* SS_CODE_CLIP */
            ss_info[SS_INFO_IND_CLIP].info_type = SUBSC_IE_SS_INFO_DATA_TYPE;
            ss_info[SS_INFO_IND_CLIP].info_data.ss_code = SUPP_SERV_CLIP;
            ss_info[SS_INFO_IND_CLIR].info_type = SUBSC_IE_SS_INFO_DATA_TYPE;
            ss_info[SS_INFO_IND_CLIR].info_data.ss_code = SUPP_SERV_CLIR;
            ss_info[SS_INFO_IND_COLP].info_type = SUBSC_IE_SS_INFO_DATA_TYPE;
            ss_info[SS_INFO_IND_COLP].info_data.ss_code = SUPP_SERV_COLP;
            ss_info[SS_INFO_IND_COLR].info_type = SUBSC_IE_SS_INFO_DATA_TYPE;
            ss_info[SS_INFO_IND_COLR].info_data.ss_code = SUPP_SERV_COLR;
            
/*
 ** Call Forwarding
 */
/* SS_CODE_CFU */
            
            
            ss_info[SS_INFO_IND_CFU].info_type = SUBSC_IE_SS_INFO_FORW_TYPE;
            // Only feature 0 is set up, which matches the default num_feature of 1. Its basic
            // service is marked tele, so the encoder writes the ex_ts_code bytes.
            ss_info[SS_INFO_IND_CFU].info_forw.ss_code = SUPP_SERV_CFU;
            ss_info[SS_INFO_IND_CFU].info_forw.list[0].basic_service.service_type =
                    TELE_SERVICE_TYPE;
            
            
/* SS_CODE_CFB */
            ss_info[SS_INFO_IND_CFB].info_type = SUBSC_IE_SS_INFO_FORW_TYPE;
            ss_info[SS_INFO_IND_CFB].info_forw.ss_code = SUPP_SERV_CFB;
            ss_info[SS_INFO_IND_CFB].info_forw.list[0].basic_service.service_type =
                    TELE_SERVICE_TYPE;
            ss_info[SS_INFO_IND_CFNRY].info_type = SUBSC_IE_SS_INFO_FORW_TYPE;
            ss_info[SS_INFO_IND_CFNRY].info_forw.ss_code = SUPP_SERV_CFNRY;
            ss_info[SS_INFO_IND_CFNRY].info_forw.list[0].basic_service.
                    service_type = TELE_SERVICE_TYPE;
/* SS_CODE_CFNRC */
            ss_info[SS_INFO_IND_CFNRC].info_type = SUBSC_IE_SS_INFO_FORW_TYPE;
            ss_info[SS_INFO_IND_CFNRC].info_forw.ss_code = SUPP_SERV_CFNRC;
            ss_info[SS_INFO_IND_CFNRC].info_forw.list[0].basic_service.
                    service_type = TELE_SERVICE_TYPE;
            
/*
 ** All Call Barring
 */
            
            ss_info[SS_INFO_IND_BAOC].info_type =  SUBSC_IE_SS_INFO_BARR_TYPE;
            // Barring entries get only type and code here. Their num_feature stays 0, so a fresh
            // record encodes each as 3 bytes: type, code and count.
            ss_info[SS_INFO_IND_BAOC].info_bar.ss_code = SUPP_SERV_BAOC;
            ss_info[SS_INFO_IND_BOIC].info_type =  SUBSC_IE_SS_INFO_BARR_TYPE;
            ss_info[SS_INFO_IND_BOIC].info_bar.ss_code = SUPP_SERV_BOIC;
            ss_info[SS_INFO_IND_BOICE].info_type =  SUBSC_IE_SS_INFO_BARR_TYPE;
            ss_info[SS_INFO_IND_BOICE].info_bar.ss_code = SUPP_SERV_BOICE;
            ss_info[SS_INFO_IND_BAIC].info_type =  SUBSC_IE_SS_INFO_BARR_TYPE;
            ss_info[SS_INFO_IND_BAIC].info_bar.ss_code = SUPP_SERV_BAIC;
            
        }
    };
    
    /**
     * Leaves subInfo at its defaults and the strings null.
     */
    public GudbData()
    {
    }
    
    /**
     * Only the strings are stored. subInfo's IMSI and MSISDN bytes are not filled from them, which
     * setImsi and setMsIsdn do.
     */
    public GudbData(String imsi,String msIsdn, String comments)
    {
        this.imsi=imsi;
        this.msIsdn=msIsdn;
        this.comments=comments;
        
    }
    /**
     * The given subInfo is adopted as is, not copied, so later encode and decode calls work on the
     * caller's object.
     */
    public GudbData(String imsi, String msIsdn, String comments, T_SUBSC_INFO subInfo)
    {
        this.imsi=imsi;
        this.msIsdn=msIsdn;
        this.comments=comments;
        this.subInfo=subInfo;
    }
    
    
/*
 * Subscriber record is a header + variable length set of IE's.
 * Each IE has an IE type + contents.
 */
    
    static final  char SUBSC_ENC_VER0 = 2;
    /**
     * With VER0 and VER2 this forms the version 2.0.6 written by EncodeVersionNumber.
     * DecodeVersionNumber accepts only this triple, and the gated decoders weigh it as
     * 2*100+0*10+6 = 206.
     */
    static final  char SUBSC_ENC_VER1 = 0;
    static final  char SUBSC_ENC_VER2 = 6;
    
    /**
     * DecodeMobileId1 reads exactly this many IMSI bytes for older records, and isImsi needs
     * exactly this many characters.
     */
    static final int IMSI_LENGTH = 15;
/*
 * Maximum fixed size of fields
 * Max number of digits in SDN
 */
    static final  byte MAX_NUM_SUBSC_ISDN = 18;
/*
 * Length of the numbering plan field
 */
    static final byte NUM_PLAN_LEN = 1;
/*
 * Max number of bearer service codes
 */
    static final byte MAX_NUM_BEARER_SERVICE = 20;
/*
 * Max number of tele-service codes
 */
    static final byte MAX_NUM_TELE_SERVICE = 20;
/*
 * Max number of supp. service codes
 */
    static final byte MAX_NUM_SUPP_SERVICE = 20;
/*
 * Max number of features for each supp. services.
 */
    static final byte MAX_NUM_EXT_FEATURE = 10;
/*
 * Max subaddress other info size
 */
    static final byte NUM_SUBADDR_INFO = 1;
/*
 * Max user info size
 */
    static final byte MAX_NUM_USER_INFO = 32;
/*
 * Bearer service codes
 */
    static final byte ALL_BEARER_SERVICES = 0;
    static final byte ALL_DATA_CDA = 16;
    static final byte DATA_CDA_300BPS = 17;
    static final byte DATA_CDA_1200BPS = 18;
    static final byte DATA_CDA_1200_75BPS = 19;
    static final byte DATA_CDA_2400BPS = 20;
    static final byte DATA_CDA_4800BPS = 21;
    static final byte DATA_CDA_9600BPS = 22;
    static final byte DATA_CDA_14400BPS =  102;
    static final byte DATA_CDA_GENERAL = 23;
    
    static final byte ALL_DATA_CDS = 24;
    static final byte DATA_CDS_1200BPS = 26;
    static final byte DATA_CDS_2400BPS = 28;
    static final byte DATA_CDS_4800BPS = 29;
    static final byte DATA_CDS_9600BPS = 30;
    static final byte DATA_CDS_GENERAL = 31;
    
    static final byte ALL_PAD_ACCESS_CA = 32;
    static final byte PAD_ACCESS_CA_300BPS = 33;
    static final byte PAD_ACCESS_CA_1200BPS = 34;
    static final byte PAD_ACCESS_CA_1200_75BPS = 35;
    static final byte PAD_ACCESS_CA_2400BPS = 36;
    static final byte PAD_ACCESS_CA_4800BPS = 37;
    static final byte PAD_ACCESS_CA_9600BPS = 38;
    static final byte PAD_ACCESS_CA_GENERAL = 39;
    
    static final byte ALL_DATA_PDS = 40;
    static final byte DATA_PDS_2400BPS = 44;
    static final byte DATA_PDS_4800BPS = 45;
    static final byte DATA_PDS_9600BPS = 46;
    static final byte DATA_PDS_GENERAL = 47;
    
    static final byte ALL_ALT_SPEECH_DATA_CDA = 48;
    static final byte ALL_ALT_SPEECH_DATA_CDS = 56;
    static final byte ALL_SPEECH_FOLL_DATA_CDA = 64;
    static final byte ALL_SPEECH_FOLL_DATA_CDS = 72;
    
    /**
     * Codes above 127 need the (byte) cast and are negative in Java: 0xd0 is -48. A byte field
     * compared with them must hold the same cast value.
     */
    static final byte ALL_PLMN_SPECIFIC_BS = (byte) 0xd0;
    static final byte PLMN_SPECIFIC_BS_1 = (byte) 0xd1;
    static final byte PLMN_SPECIFIC_BS_2 = (byte) 0xd2;
    static final byte PLMN_SPECIFIC_BS_3 = (byte) 0xd3;
    static final byte PLMN_SPECIFIC_BS_4 = (byte) 0xd4;
    static final byte PLMN_SPECIFIC_BS_5 = (byte) 0xd5;
    static final byte PLMN_SPECIFIC_BS_6 = (byte) 0xd6;
    static final byte PLMN_SPECIFIC_BS_7 = (byte) 0xd7;
    static final byte PLMN_SPECIFIC_BS_8 = (byte) 0xd8;
    static final byte PLMN_SPECIFIC_BS_9 = (byte) 0xd9;
    static final byte PLMN_SPECIFIC_BS_A = (byte) 0xda;
    static final byte PLMN_SPECIFIC_BS_B = (byte) 0xdb;
    static final byte PLMN_SPECIFIC_BS_C = (byte) 0xdc;
    static final byte PLMN_SPECIFIC_BS_D = (byte) 0xdd;
    static final byte PLMN_SPECIFIC_BS_E = (byte) 0xde;
    static final byte PLMN_SPECIFIC_BS_F = (byte) 0xdf;
/*
 * Teleservices
 */
    static final byte ALL_TELE_SERVICES = 0;
    static final byte ALL_SPEECH_SERVICES = 16;
    static final byte TELEPHONY_SERVICES = 17;
    static final byte EMERGENCY_CALLS = 18;
    
    static final byte ALL_SMS = 32;
    static final byte SMS_MT_PP = 33;
    static final byte SMS_MO_PP = 34;
    static final byte ALL_FACS = 96;
    static final byte FACS_GRP3_ALT_SPEECH = 97;
    static final byte AUTO_FACS_GRP3 = 98;
    static final byte FACS_GRP4 = 99;
    
    static final byte ALL_VOICE_GROUP_CALL = (byte) 0x90;
    static final byte VOICE_GROUP_CALL= (byte) 0x91;
    static final byte VOICE_BROADCAST = (byte) 0x92;
    
    static final byte ALL_PLMN_SPECIFIC_TS = (byte) 0xd0;
    static final byte PLMN_SPECIFIC_TS_1 = (byte) 0xd1;
    static final byte PLMN_SPECIFIC_TS_2 = (byte) 0xd2;
    static final byte PLMN_SPECIFIC_TS_3 = (byte) 0xd3;
    static final byte PLMN_SPECIFIC_TS_4 = (byte) 0xd4;
    static final byte PLMN_SPECIFIC_TS_5 = (byte) 0xd5;
    static final byte PLMN_SPECIFIC_TS_6 = (byte) 0xd6;
    static final byte PLMN_SPECIFIC_TS_7 = (byte) 0xd7;
    static final byte PLMN_SPECIFIC_TS_8 = (byte) 0xd8;
    static final byte PLMN_SPECIFIC_TS_9 = (byte) 0xd9;
    static final byte PLMN_SPECIFIC_TS_A = (byte) 0xda;
    static final byte PLMN_SPECIFIC_TS_B = (byte) 0xdb;
    static final byte PLMN_SPECIFIC_TS_C = (byte) 0xdc;
    static final byte PLMN_SPECIFIC_TS_D = (byte) 0xdd;
    static final byte PLMN_SPECIFIC_TS_E = (byte) 0xde;
    static final byte PLMN_SPECIFIC_TS_F = (byte) 0xdf;
    
/*
 * Supp. Service information indices. Note that
 * the below indices indicate the order of
 * service code in the subscribers
 */
    static final int SS_INFO_IND_CFU = 0;
    static final int SS_INFO_IND_CFB = 1;
    static final int SS_INFO_IND_CFNRC = 2;
    static final int SS_INFO_IND_CFNRY = 3;
    static final int SS_INFO_IND_CW = 4;
    static final int SS_INFO_IND_HOLD = 5;
    static final int SS_INFO_IND_CLIP = 6;
    static final int SS_INFO_IND_CLIR = 7;
    static final int SS_INFO_IND_COLP = 8;
    static final int SS_INFO_IND_COLR = 9;
    static final int SS_INFO_IND_ECT = 10;
    static final int SS_INFO_IND_MPTY = 11;
    static final int SS_INFO_IND_BAOC = 12;
    static final int SS_INFO_IND_BOIC = 13;
    static final int SS_INFO_IND_BOICE = 14;
    static final int SS_INFO_IND_BAIC = 15;
/*
 * Last supp. service index
 */
    static final int SS_INFO_IND_LAST = 16;
    /*
 * Status of the subscription
 */
    static final byte SUBSC_STATUS_SERVICE_GRANTED = 0;
    static final byte SUBSC_STATUS_ODBARRING = 1;
    /*
 * Different Types of Supplementary Service Information types.
 * Based on this type, the data structure of Supp. services/
 * features may change.
 */
    static final byte SUBSC_IE_SS_INFO_FORW_TYPE = 1;
    static final byte SUBSC_IE_SS_INFO_BARR_TYPE = 2;
    static final byte SUBSC_IE_SS_INFO_DATA_TYPE = 3;
    /*
 * Supplementary Service codes described by following
 * Groups of service codes:-
 *
 * All LI,All Forwarding,All Completion,
 * All Conference,All Bargings,All multiple subscriber
 * Supp. services.
 * Identifiers for SSC groups
 */
    static final byte SUPP_SERV_ALL_LI = 16;
    static final byte SUPP_SERV_CLIP = 17;
    static final byte SUPP_SERV_CLIR = 18;
    static final byte SUPP_SERV_COLP = 19;
    static final byte SUPP_SERV_COLR = 20;
    
    static final byte SUPP_SERV_ALL_FWD = 32;
    static final byte SUPP_SERV_CFU = 33;
    static final byte SUPP_SERV_CFB = 41;
    static final byte SUPP_SERV_CFNRY = 42;
    static final byte SUPP_SERV_CFNRC = 43;
    
    static final byte SUPP_SERV_ALL_CO = 48;
    static final byte SUPP_SERV_ECT = 49;
    
    static final byte SUPP_SERV_ALL_CC = 64;
    static final byte SUPP_SERV_CW = 65;
    static final byte SUPP_SERV_HOLD = 66;
    
    static final byte SUPP_SERV_ALL_MULT = 80;
    static final byte SUPP_SERV_MPTY = 81;
    
    static final byte SUPP_SERV_ALL_BAR = (byte) 0x90;
    /**
     * These barring codes are negative as Java bytes (0x92 is -110). The switch statements over a
     * byte ss_code still match them because the constants carry the same cast.
     */
    static final byte SUPP_SERV_BAOC = (byte) 0x92;
    static final byte SUPP_SERV_BOIC = (byte) 0x93;
    static final byte SUPP_SERV_BOICE = (byte) 0x94;
    static final byte SUPP_SERV_BAIC = (byte) 0x96;
    /*
 * Supplementary service features are described below
 * CALL FORWARDING SUPP. SERVICES
 * Notify Forwarding Party Flag
 * Notify Calling Party Flag
 * Forwarding Type
 */
    static final byte SS_NOTIFY_FORW_FLAG_BIT = 0;
    static final byte SS_NOTIFY_CALLING_FLAG_BIT = 1;
    /**
     * The forwarding reason takes two bits starting here, bits 2 and 3, so it holds one of the
     * four reason values below.
     */
    static final byte SS_FORW_REASON_FLAG_BIT = 2;
    static final byte BEARER_SERVICE_TYPE = 0;
    static final byte TELE_SERVICE_TYPE = 1;
    static final byte NO_NOTIFICATION_TO_FORWARDING = 0;
    static final byte NOTIFICATION_TO_FORWARDING = 1;
    static final byte NO_NOTIFICATION_TO_CALLING = 0;
    static final byte NOTIFICATION_TO_CALLING = 1;
    /**
     * The four reason values fit the 2-bit forw_reason field, 0 to 3.
     */
    static final byte MS_NOT_REACHABLE = 0;
    static final byte MS_BUSY = 1;
    static final byte NO_REPLY = 2;
    static final byte UNCONDITIONAL = 3;
/*
 *  ***************  Subscriber field headers **********************
 * Subscriber information structure components. Each Sub. Info
 * Component has headers(IE) which are described below
 */
/*
 * Sub. version IE inforation
 */
    
    static final byte SUBSC_INFO_IE_VERSION_NUMBER = 0;
/*
 * Mobile ID IE information
 */
    static final byte SUBSC_INFO_IE_MOBILE_ID_IMSI = 1;
/*
 * SDN IE information
 */
    static final byte SUBSC_INFO_IE_ISDN = 2;
/*
 * ISDN subaddress IE inforation
 */
    static final byte SUBSC_INFO_IE_SUBADDR = 3;
/*
 * Provisioned Services IE information
 * Provisioned Bearer Services IE information
 */
    static final byte SUBSC_INFO_IE_PROVISION_BS = 5;
/*
 * Provisioned Tele Service Categories IE information
 */
    static final byte SUBSC_INFO_IE_PROVISION_TS = 6;
/*
 * Provisioned Supplementary Service Categories IE information
 */
    static final byte SUBSC_INFO_IE_PROVISION_SS = 7;
/*
 * Subscriber Status IE information
 */
    static final byte SUBSC_INFO_IE_SUBSC_STATUS = 8;
/*
 * Extended Barring IE information
 */
    static final byte SUBSC_INFO_IE_ODB_DATA = 9;
/*
 * Supplementary Service Information IE information
 */
    static final byte SUBSC_INFO_IE_SS_INFO_LIST = 10;
/*
 * User Information IE information
 */
    static final byte SUBSC_INFO_IE_USER_INFO = 11;
/*
 * Subscriber generic error codes
 */
    static final short SUBSC_INFO_NO_ERR = 0;
/*
 * Subsriber Info component errors
 */
    static final short SUBSC_INFO_ERR_UNEXP_IE = 1;
    /**
     * The decode and encode methods return these as short results, with 0 for success.
     * DecodeVersionNumber can also return -1, which no constant names.
     */
    static final short SUBSC_INFO_ERR_ISDN_NUM_DIGIT = 2;
    static final short SUBSC_INFO_ERR_BS_NUM_SRV = 3;
    static final short SUBSC_INFO_ERR_TS_NUM_SRV = 4;
    static final short SUBSC_INFO_ERR_SS_NUM_SRV = 5;
    static final short SUBSC_INFO_ERR_UNKNOWN_BASIC = 6;
    static final short SUBSC_INFO_ERR_FORW_NUM_FEATURE = 7;
    static final short SUBSC_INFO_ERR_BAR_NUM_FEATURE = 8;
    static final short SUBSC_INFO_ERR_SS_INFO_TYPE = 9;
    static final short SUBSC_INFO_ERR_SS_NUM_INFO = 10;
    static final short SUBSC_INFO_ERR_USER_INFO = 11;
    static final short SUBSC_INFO_ERR_IMSI_NUM_DIGIT = 12;
    static final short SUBSC_INFO_ERR_VERSION = 13;
/*
 * Authentication error codes
 */
    static final short SUBSC_INFO_ERR_AUTH_NUM_LIST = 20;
/*
 ************************  Extended Barring Bit Positions *****
 * Bit positions of the PLMN specific barring flags
 */
    static final short ODB_HPLMN_BIT_TYPE_1 = 0;
    /**
     * Bit positions within the 8th and last ODB byte, where bits 0 to 3 carry the four
     * PLMN-specific flags.
     */
    static final short ODB_HPLMN_BIT_TYPE_2 = 1;
    static final short ODB_HPLMN_BIT_TYPE_3 = 2;
    static final short ODB_HPLMN_BIT_TYPE_4 = 3;
/*
 * Barring values for alloutgoing originations
 */
    static final byte ODB_GEN_BIT_ALL_OG = 0;
    /**
     * These eight positions index the 4th ODB byte. Bit 7 is read from a negative byte, and the >>
     * then & 1 still yields 1 when it is set.
     */
    static final byte ODB_GEN_BIT_INTRN_OG = 1;
    static final byte ODB_GEN_BIT_INTRN_OG_NOT_HPLMN = 2;
    static final byte ODB_GEN_BIT_PREM_INFO = 3;
    static final byte ODB_GEN_BIT_PREM_ENT = 4;
    static final byte ODB_GEN_BIT_SS_ACCESS = 5;
    static final byte ODB_GEN_BIT_INTRZ_OG = 6;
    static final byte ODB_GEN_BIT_INTRZ_OG_NOT_HPLMN = 7;
/*
 * Barring values for international outgoing origination
 */
    static final byte ODB_GEN_BIT_INTRZ_INTRN_NOT_HPLMN = 0;
/*
 * All ECT categories
 */
    static final byte ODB_GEN_BIT_ALL_ECT = 1;
    /**
     * These positions index the 3rd ODB byte, the same byte whose bit 0 holds the
     * intrz_intrn_og_not_hplmn flag. That is why both sets reuse small numbers.
     */
    static final byte ODB_GEN_BIT_CHARGE_ECT = 2;
    static final byte ODB_GEN_BIT_INTRN_ECT = 3;
    static final byte ODB_GEN_BIT_INTRZ_ECT = 4;
    static final byte ODB_GEN_BIT_DBL_CHARGE_ECT = 5;
    static final byte ODB_GEN_BIT_MULTI_ECT = 6;
/*
 ************************  Supp. Service Status Bit Positions *****
 */
    static final byte SS_STATUS_A_BIT = 0;
    /**
     * Bits 0 to 3 of a single status byte, and higher bits are dropped.
     */
    static final byte SS_STATUS_R_BIT = 1;
    static final byte SS_STATUS_P_BIT = 2;
    static final byte SS_STATUS_Q_BIT = 3;
    
    /**
     * Every encode and decode method reads or writes this tree. Decoding fills it in place and
     * swaps in new objects for the MSISDN, feature basic services, statuses and forward-to
     * numbers.
     */
    T_SUBSC_INFO  subInfo=new T_SUBSC_INFO();
    
    /**
     * Kept separately from the byte fields in subInfo, and decoding never updates these strings.
     */
    String imsi;
    String msIsdn;
    String comments;
    
    
/*
 * Version number of the decoded subscriber information record,
 * one value each for the major, mid and low revision;
 * version "2.0.4" is indicated by 2,0,4 value
 */
    int versionHigh;
    /**
     * Filled only when a record carries a version IE. Otherwise they keep their previous values,
     * which are 0 on a fresh object.
     */
    int versionMid;
    int versionLow;
    
    /**
     * A mutable cursor passed by reference, so every nested decode or encode step advances the
     * same position. Each top-level call starts a new one at 0.
     */
    class Index{
        public Index(){}
        
        public int index=0;
    };
    
    /**
     * Upper bound on the IMSI count byte, equal to the length of the imsi array.
     */
    static final int MAX_NUM_SUBSC_IMSI = 18;
    
    static final int SUBSC_MCC_LEN = 3;
    static final int SUBSC_MNC_LEN = 2;
    static final int SUBSC_MSIN_LEN = 10;
    
    /**
     * True only when Util.IsDigit accepts the string and it has exactly IMSI_LENGTH (15)
     * characters.
     */
    public static boolean isImsi(String number)
    {
        if(Util.IsDigit(number) && number.length()==IMSI_LENGTH)
            return true;
        return false;
    }
    /**
     * Always stores the string, but copies into subInfo only when isImsi passes. Otherwise the
     * IMSI bytes keep their old contents.
     */
    void setImsi(String imsi)
    {
        // col stays 0, so character j goes to byte j.
        int col=0;
        int j=0;
        this.imsi=imsi;
        if( !isImsi(imsi)) return;
        
        for(j=0;j<IMSI_LENGTH;j++)
        {
            // Each character is stored as its character code, so '4' becomes 52, not the digit
            // value.
            subInfo.imsi.imsi[j+col]=(byte)imsi.charAt(j+col);
            
        }
    }
    
    /**
     * Copies every character of the string as its character code, and num_digit takes the string
     * length. A string longer than 18 characters throws ArrayIndexOutOfBoundsException when i
     * reaches 18.
     */
    void setMsIsdn(String msIsdn)
    {
        int i=0;
        
        this.msIsdn=msIsdn ;
        // The length is cast to a byte, so it should not exceed MAX_NUM_SUBSC_ISDN, or EncodeISDN
        // will reject it.
        subInfo.msisdn.num_digit=(byte)msIsdn.length();
        for(i=0; i < subInfo.msisdn.num_digit; i++)
        {
            subInfo.msisdn.digits[i]=(byte)msIsdn.charAt(i);
        }
    }
    
    /**
     * Returns the live status object for a service, so writes through it change subInfo directly.
     * Returns null when GetSSInfoInd has no slot for the code, which includes the group codes
     * listed in the switch.
     */
    T_SS_STATUS_FLAG getStatusFlags(byte ss_code){
        int ssInfoInd = GetSSInfoInd(ss_code);
        if(ssInfoInd == -1)
        {
            return null;
        }
        
        T_SS_STATUS_FLAG status_flag = null;
        
        // The code picks which layout holds the flags. Forwarding and barring use feature 0 only.
        switch(ss_code)
        {
            case SUPP_SERV_CLIP:
            case SUPP_SERV_CLIR:
            case SUPP_SERV_COLP:
            case SUPP_SERV_COLR:
            case SUPP_SERV_ECT:
            case SUPP_SERV_ALL_CC:
            case SUPP_SERV_CW:
            case SUPP_SERV_HOLD:
            case SUPP_SERV_ALL_MULT:
            case SUPP_SERV_MPTY:
                // These services use the data layout, which has one status object per service.
                status_flag=subInfo.ss_info_list.ss_info[ssInfoInd].info_data.ss_status;
                break;
                
            case SUPP_SERV_CFU:
            case SUPP_SERV_CFB:
            case SUPP_SERV_CFNRY:
            case SUPP_SERV_CFNRC:
                // For forwarding, only list[0] is read. Statuses of later features are reachable
                // only through the list itself.
                status_flag=subInfo.ss_info_list.ss_info[ssInfoInd].info_forw.list[0].ss_status;
                break;
                
            case SUPP_SERV_BAOC:
            case SUPP_SERV_BOIC:
            case SUPP_SERV_BOICE:
            case SUPP_SERV_BAIC:
                // Same as forwarding: barring status comes from feature 0 even when num_feature is
                // 0, in which case that slot holds default zeros.
                status_flag=subInfo.ss_info_list.ss_info[ssInfoInd].info_bar.list[0].ss_status;
                break;
                
            default:
                break;
        }
        return status_flag;
    }
    /**
     * Stores 1 for true and 0 for false. An unknown code is ignored without error.
     */
    void setSS_P(byte ss_code, final boolean on)
    {
        T_SS_STATUS_FLAG status = getStatusFlags(ss_code);
        if(status != null)
        {
            status.ss_status_P = (on ?  ((byte)1): ((byte)0));
        }
    }
    /**
     * True only when the stored P value is exactly 1. An unknown code gives false.
     */
    boolean getSS_P(byte ss_code)
    {
        T_SS_STATUS_FLAG status = getStatusFlags(ss_code);
        if(status != null)
        {
            if(status.ss_status_P != 1)
                return false;
            else
                return true;
        }
        return false;
    }
    /**
     * Same pattern as setSS_P, for the A flag.
     */
    void
            setSS_A(byte ss_code, final boolean on)
    {
        T_SS_STATUS_FLAG status = getStatusFlags(ss_code);
        if(status != null)
        {
            
            status.ss_status_A = (on ?  ((byte)1): ((byte)0));
        }
    }
    /**
     * True only when A is exactly 1, and false for a code with no slot.
     */
    boolean getSS_A(byte ss_code)
    {
        T_SS_STATUS_FLAG status = getStatusFlags(ss_code);
        if(status != null)
        {
            if(status.ss_status_A != 1)
                return false;
            else
                return true;
        }
        return false;
    }
    /**
     * Same pattern as setSS_P, for the R flag.
     */
    void setSS_R(byte ss_code, final boolean on)
    {
        T_SS_STATUS_FLAG status = getStatusFlags(ss_code);
        if(status != null)
        {
            status.ss_status_R = (on ?  ((byte)1): ((byte)0));
        }
    }
    /**
     * True only when R is exactly 1, and false for a code with no slot.
     */
    boolean getSS_R(byte ss_code)
    {
        T_SS_STATUS_FLAG status = getStatusFlags(ss_code);
        if(status != null)
        {
            if(status.ss_status_R != 1)
                return false;
            else
                return true;
        }
        return false;
    }
    /**
     * Same pattern as setSS_P, for the Q flag.
     */
    void setSS_Q(byte ss_code, final boolean on)
    {
        T_SS_STATUS_FLAG status = getStatusFlags(ss_code);
        if(status != null)
        {
            status.ss_status_Q = (on ?  ((byte)1): ((byte)0));
        }
    }
    /**
     * True only when Q is exactly 1, and false for a code with no slot.
     */
    boolean getSS_Q(byte ss_code)
    {
        T_SS_STATUS_FLAG status = getStatusFlags(ss_code);
        if(status != null)
        {
            if(status.ss_status_Q != 1)
                return false;
            else
                return true;
        }
        return false;
    }
    
    /**
     * Maps each of the 16 individual service codes to its fixed list index, for example CW (65) to
     * 4. Any other code, group codes included, gives -1.
     */
    int GetSSInfoInd(byte ss_code)
    {
        // -1 is the not-found result that callers test for.
        int ssInfoInd = -1;
        switch(ss_code)
        {
            case SUPP_SERV_CFU:
                ssInfoInd = SS_INFO_IND_CFU;
                break;
            case SUPP_SERV_CFB:
                ssInfoInd = SS_INFO_IND_CFB;
                break;
            case SUPP_SERV_CFNRC:
                ssInfoInd = SS_INFO_IND_CFNRC;
                break;
            case SUPP_SERV_CFNRY:
                ssInfoInd = SS_INFO_IND_CFNRY;
                break;
            case SUPP_SERV_CW:
                ssInfoInd = SS_INFO_IND_CW;
                break;
            case SUPP_SERV_HOLD:
                ssInfoInd = SS_INFO_IND_HOLD;
                break;
            case SUPP_SERV_MPTY:
                ssInfoInd = SS_INFO_IND_MPTY;
                break;
            case SUPP_SERV_ECT:
                ssInfoInd = SS_INFO_IND_ECT;
                break;
            case SUPP_SERV_CLIP:
                ssInfoInd = SS_INFO_IND_CLIP;
                break;
            case SUPP_SERV_CLIR:
                ssInfoInd = SS_INFO_IND_CLIR;
                break;
            case SUPP_SERV_COLP:
                ssInfoInd = SS_INFO_IND_COLP;
                break;
            case SUPP_SERV_COLR:
                ssInfoInd = SS_INFO_IND_COLR;
                break;
            case SUPP_SERV_BAOC:
                ssInfoInd = SS_INFO_IND_BAOC;
                break;
            case SUPP_SERV_BOIC:
                ssInfoInd = SS_INFO_IND_BOIC;
                break;
            case SUPP_SERV_BOICE:
                ssInfoInd = SS_INFO_IND_BOICE;
                break;
            case SUPP_SERV_BAIC:
                ssInfoInd = SS_INFO_IND_BAIC;
                break;
            default:
                break;
        }
        return ssInfoInd;
    }
    
    
    /**
     * Returns 0 on a match. On a mismatch it prints both types and returns
     * SUBSC_INFO_ERR_UNEXP_IE.
     */
    short
            checkSubscInfoIEType(byte receivedIEType, final byte expectedIEType)
    {
        
        if(receivedIEType != expectedIEType) {
            System.out.println("Err. Expected SubscInfoIEType: " + expectedIEType );
            System.out.println(" Encountered SubscInfoIEType: " + receivedIEType );
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Layout: type byte, length byte, then that many name bytes.
     */
    short
            DecodeUserInfo(byte[] msg,Index index)
    {
        // The type byte is consumed even on a mismatch, and the cursor is not rewound.
        if(checkSubscInfoIEType(msg[index.index++], SUBSC_INFO_IE_USER_INFO) != 0) {
            
            return SUBSC_INFO_ERR_UNEXP_IE;
            
        }
        // The length is a signed byte, so a value above 127 reads as negative, passes the next
        // check, and copies nothing.
        subInfo.user.len = msg[index.index++];
        
        // Up to 32 bytes are allowed, the size of name, so any accepted positive length fits.
        if(subInfo.user.len > MAX_NUM_USER_INFO ) {
            System.out.println("Err. user info too large : " + subInfo.user.len );
            return SUBSC_INFO_ERR_USER_INFO;
        }
        
        int i = 0;
        for(i = 0; i < subInfo.user.len; i++) {
            subInfo.user.name[i] = msg[index.index++];
        }
        
        return SUBSC_INFO_NO_ERR;
        
    }
    
    /**
     * Decodes a whole record from msg[0] into subInfo, stopping at the first nonzero error. The
     * array must hold the full record, or reads past its end throw ArrayIndexOutOfBoundsException.
     */
    short
            DecodeSubscInfo(byte[] msg)
    {
        short errCode = 0;
        // A new cursor starting at 0, shared by every decode step below.
        Index index=new Index();
        // The MSISDN is decoded into a new object, which replaces subInfo.msisdn only after
        // DecodeISDN succeeds.
        T_SUBSC_IE_ISDN_WP tsIsdn=new T_SUBSC_IE_ISDN_WP();
        
        // Returns -1 for an older record without a version IE, 0 for version 2.0.6, or an error
        // otherwise.
        errCode=DecodeVersionNumber(msg,index);
        
        
        // Only -1 leads to the 15-byte IMSI layout. Any other result, a mismatched version
        // included, takes the length-prefixed layout, and errCode is then overwritten.
        if(errCode==-1)
        {
            System.out.println("decoding older version subsc info");
            
            errCode=DecodeMobileId1(msg,index);
            if(errCode!=0)
                return errCode;
        }
        else
        {
            // Here the cursor already sits past the 4 version bytes, at the IMSI type byte.
            errCode=DecodeMobileId2(msg,index);
            if(errCode!=0)
                return errCode;
        }
        
        
        // DecodeISDN reads the numbering-plan byte only when the version fields weigh 204 or more,
        // so DecodeVersionNumber must have run first.
        errCode=DecodeISDN(msg,index,tsIsdn);
        if(errCode!=0)
            return errCode;
        subInfo.msisdn=tsIsdn.msisdn;
        
        
        
        if(Util.debug)
            System.out.println("decode provision bs");
        // The remaining IEs must appear in this exact order, since each helper checks for its own
        // type byte at the cursor.
        errCode=DecodeProvisionBS(msg,index);
        if(errCode!=0)
            return errCode;
        
        if(Util.debug)
            System.out.println("decode provision ts");
        errCode=DecodeProvisionTS(msg,index);
        if(errCode!=0)
            return errCode;
        
        if(Util.debug)
            System.out.println("decode provision ss");
        // Must come before DecodeSSInfoList. For pre-2.0.6 records it sets P flags, which the SS
        // info list may then replace.
        errCode=DecodeProvisionSS(msg,index);
        if(errCode!=0)
            return errCode;
        
        if(Util.debug)
            System.out.println("decode status flag");
        errCode=DecodeStatusFlag(msg,index);
        if(errCode!=0)
            return errCode;
        
        if(Util.debug)
            System.out.println("decode odb");
        
        errCode=DecodeODBData(msg,index);
        if(errCode!=0)
            return errCode;
        
        if(Util.debug)
            System.out.println("decode ss list");
        
        errCode=DecodeSSInfoList(msg,index);
        if(errCode!=0)
            return errCode;
        
        if(Util.debug)
            System.out.println("decode user info");
        
        errCode=DecodeUserInfo(msg,index);
        if(errCode!=0)
            return errCode;
        
        // errCode is 0 here, since each earlier failure already returned.
        return errCode;
    }
    
    /**
     * Layout: type byte 0, then high, mid and low version bytes. For a record that opens with the
     * IMSI type, the cursor is left in place so the IMSI decoder can read it.
     */
    short
            DecodeVersionNumber(byte[] msg, Index index)
    {
        
/*
 * Version Number IE. A record starting with the IMSI IE
 * is an older record without version number (-1).
 */
        if(checkSubscInfoIEType(msg[index.index], SUBSC_INFO_IE_VERSION_NUMBER) != 0)
        {
            // The first check prints a mismatch message even when the record is the older
            // IMSI-first kind.
            if(checkSubscInfoIEType(msg[index.index], SUBSC_INFO_IE_MOBILE_ID_IMSI) != 0)
            {
                return SUBSC_INFO_ERR_UNEXP_IE;
            }
            else
            {
                // -1 marks an older record, and the version fields stay as they were.
                return -1;
            }
        }
        // Skips the version type byte that the check above only peeked at.
        index.index++;
        versionHigh = msg[index.index++];
        versionMid = msg[index.index++];
        versionLow = msg[index.index++];
        
        if(Util.debug) {
            System.out.println("Current decoder version : ");
            System.out.println( ""+(int)SUBSC_ENC_VER0 + (int)SUBSC_ENC_VER1 + (int)SUBSC_ENC_VER2);
            System.out.println("Encoded data appears to be version : ");
            System.out.println( "" + versionHigh + versionMid +versionLow);
        }
        // Only 2.0.6 gives success. For 2.0.4 this returns UNEXP_IE, but the fields already hold
        // 2, 0, 4 for the version checks in DecodeISDN and DecodeProvisionSS.
        if(versionHigh == SUBSC_ENC_VER0 &&	versionMid == SUBSC_ENC_VER1 &&
                versionLow == SUBSC_ENC_VER2) {
            return SUBSC_INFO_NO_ERR;
        }
        else {
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
    }
    
    /**
     * Older layout: type byte, then exactly 15 IMSI bytes with no count byte.
     */
    short
            DecodeMobileId1(byte[] msg, Index index)
    {
        if(checkSubscInfoIEType(msg[index.index++], SUBSC_INFO_IE_MOBILE_ID_IMSI) != 0)
        {
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
        
        // The count is fixed rather than read, so EncodeMobileId will later write a count of 15.
        subInfo.imsi.num_digit = IMSI_LENGTH;
        int i = 0;
        for(i = 0; i < subInfo.imsi.num_digit; i++)
        {
            subInfo.imsi.imsi[i] = msg[index.index++];
        }
        
        return SUBSC_INFO_NO_ERR;
    }
    /**
     * Current layout: type byte, count byte, then that many IMSI bytes.
     */
    short
            DecodeMobileId2(byte[] msg, Index index)
    {
        if(checkSubscInfoIEType(msg[index.index++], SUBSC_INFO_IE_MOBILE_ID_IMSI) != 0)
        {
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
        
        // A count above 127 reads as negative, passes the bound check, and copies nothing.
        subInfo.imsi.num_digit=msg[index.index++];
        
        
        // The limit of 18 equals the array length, so an accepted positive count cannot overflow
        // imsi.
        if(subInfo.imsi.num_digit > MAX_NUM_SUBSC_IMSI)
        {
            System.out.println("Err. imsi num digit too large : " + subInfo.imsi.num_digit);
            System.out.println("msg index value: " + index.index);
            return SUBSC_INFO_ERR_IMSI_NUM_DIGIT;
        }
        int i = 0;
        for(i = 0; i < subInfo.imsi.num_digit; i++)
        {
            subInfo.imsi.imsi[i] = msg[index.index++];
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Fills the holder's msisdn rather than subInfo, so the caller decides where the number goes.
     * It is used both for the subscriber MSISDN and for forward-to numbers.
     */
    short
            DecodeISDN(byte[] msg, Index index, T_SUBSC_IE_ISDN_WP tsIsdn)
    {
        if(checkSubscInfoIEType(msg[index.index++], SUBSC_INFO_IE_ISDN) != 0)
        {
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
        
        // The count byte is signed, so values above 127 become negative and skip the digit loop.
        tsIsdn.msisdn.num_digit = msg[index.index++];
        
        // 18 is the digits array length, so any accepted positive count fits.
        if(tsIsdn.msisdn.num_digit > MAX_NUM_SUBSC_ISDN)
        {
            System.out.println("Err. subInfo.msisdn num digit too large : " + tsIsdn.msisdn.num_digit);
            return SUBSC_INFO_ERR_ISDN_NUM_DIGIT;
            
        }
        
        int i = 0;
        for(i = 0; i < tsIsdn.msisdn.num_digit; i++)
        {
            tsIsdn.msisdn.digits[i] = msg[index.index++];
        }
        
        // The numbering-plan byte exists only from version 2.0.4 on. 2.0.4 weighs 2*100+0+4 = 204
        // and reads it, while an older record with fields 0,0,0 weighs 0 and does not.
        if(versionHigh * 100 + versionMid * 10 + versionLow >= 204) {
            for(i = 0; i < NUM_PLAN_LEN; i ++ ) {
                tsIsdn.msisdn.num_plan[i] = msg[index.index++];
            }
            return SUBSC_INFO_NO_ERR;
        }
        else {
            return SUBSC_INFO_NO_ERR;
        }
    }
    
    /**
     * Writes straight into forwarding feature featIndex of service servIndex. Layout: type byte,
     * subaddress type byte, then NUM_SUBADDR_INFO (1) info byte.
     */
    short
            DecodeSubAddr(byte[] msg, Index index, int servIndex, int featIndex)
    {
        int i =0;
        
        if(checkSubscInfoIEType(msg[index.index++], SUBSC_INFO_IE_SUBADDR) != 0)
        {
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
        
        // The signed byte widens into the short, so 0x80 to 0xff become negative values.
        subInfo.ss_info_list.ss_info[servIndex].info_forw.list[featIndex].forw_to_sub.subaddr_type= msg[index.index++];
        
        for(i = 0 ; i < NUM_SUBADDR_INFO; i ++) {
            subInfo.ss_info_list.ss_info[servIndex].info_forw.list[featIndex].forw_to_sub.info[i] = msg[index.index++];
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Layout: type byte, count byte, then count bearer service codes.
     */
    short
            DecodeProvisionBS(byte[] msg, Index index)
    {
        int i = 0;
        short numSrv = 0;
        
        if(checkSubscInfoIEType(msg[index.index++], SUBSC_INFO_IE_PROVISION_BS) != 0)
        {
            
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
        
        // num_srv is stored before the bound check, so a rejected count still stays in subInfo.
        subInfo.prov_bs.num_srv=numSrv = msg[index.index++];
        
        // 20 is the bs_code length, so an accepted positive count fits. A negative count copies
        // nothing.
        if(numSrv > MAX_NUM_BEARER_SERVICE)
        {
            System.out.println("Err. bearer service number too large : " + numSrv);
            return SUBSC_INFO_ERR_BS_NUM_SRV;
        }
        
        for(i = 0; i < numSrv; i++)
        {
            subInfo.prov_bs.bs_code[i] = msg[index.index++];
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Same layout and bound as the bearer services, with tele service codes.
     */
    short
            DecodeProvisionTS(byte[] msg, Index index)
    {
        int i = 0;
        short numSrv = 0;
        if(checkSubscInfoIEType(msg[index.index++], SUBSC_INFO_IE_PROVISION_TS) != 0)
        {
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
        
        subInfo.prov_ts.num_srv=numSrv = msg[index.index++];
        
        if(numSrv > MAX_NUM_TELE_SERVICE)
        {
            System.out.println("Err. tele service number too large : " + numSrv);
            return SUBSC_INFO_ERR_TS_NUM_SRV;
        }
        
        for(i = 0; i < numSrv; i++)
        {
            subInfo.prov_ts.ts_code[i] = msg[index.index++];
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Same layout as the other provision IEs. For records below 2.0.6, each listed code also
     * switches on that service's P flag.
     */
    short
            DecodeProvisionSS(byte[] msg, Index index)
    {
        int i = 0;
        short numSrv = 0;
        if(checkSubscInfoIEType(msg[index.index++], SUBSC_INFO_IE_PROVISION_SS) != 0)
        {
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
        
        subInfo.prov_ss.num_srv=numSrv = msg[index.index++];
        if(numSrv > MAX_NUM_SUPP_SERVICE)
        {
            System.out.println("Err. supp. service number too large : " + numSrv);
            return SUBSC_INFO_ERR_SS_NUM_SRV;
        }
        byte sscode;
        for(i = 0; i < numSrv; i++)
        {
            sscode=msg[index.index++];
            subInfo.prov_ss.ss_code[i] = sscode;
            // Below 206, with 2.0.4 weighing 204 or an unversioned record weighing 0, provisioning
            // implies P. The SS info list decoded afterwards assigns new status objects to the
            // services it carries, so this flag lasts only for services it omits or, for
            // forwarding and barring, gives no features.
            if(versionHigh * 100 + versionMid * 10 + versionLow < 206) {
                setSS_P(sscode, true);
            }
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Layout: type byte, then one raw status byte.
     */
    short
            DecodeStatusFlag(byte[] msg, Index index)
    {
        if(checkSubscInfoIEType(msg[index.index++], SUBSC_INFO_IE_SUBSC_STATUS) != 0)
        {
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
        
        subInfo.status.status=msg[index.index++];
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Layout: type byte and 8 ODB bytes. Only the 3rd, 4th and 8th are kept, and the others are
     * read only to move the cursor, matching the zeros EncodeODBData writes there.
     */
    short
            DecodeODBData(byte[] msg, Index index)
    {
        byte temp;
        if(checkSubscInfoIEType(msg[index.index++], SUBSC_INFO_IE_ODB_DATA) != 0)
        {
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
        
        // The first two reads are overwritten, so temp ends up holding the 3rd byte.
        temp= msg[index.index++];
        temp= msg[index.index++];
        temp= msg[index.index++];
        
        // Bit 0 of this byte holds the intrz_intrn flag and bits 1 to 6 hold the ECT flags. For
        // example, 0x42 sets all_ect_barred (bit 1) and multiple_ect_barred (bit 6).
        subInfo.odb_data.odb_general.multiple_ect_barred = (byte)((temp >> ODB_GEN_BIT_MULTI_ECT) & 1);
        subInfo.odb_data.odb_general.double_chargeable_ect_barred = (byte)(( (temp >> ODB_GEN_BIT_DBL_CHARGE_ECT) & 1));
        subInfo.odb_data.odb_general.intrz_ect_barred = (byte)(((temp >> ODB_GEN_BIT_INTRZ_ECT) & 1));
        subInfo.odb_data.odb_general.intrn_ect_barred =(byte)(((temp >> ODB_GEN_BIT_INTRN_ECT) & 1));
        subInfo.odb_data.odb_general.chargeable_ect_barred = (byte)(((temp >> ODB_GEN_BIT_CHARGE_ECT) & 1));
        subInfo.odb_data.odb_general.all_ect_barred = (byte)(((temp >> ODB_GEN_BIT_ALL_ECT) & 1));
        subInfo.odb_data.odb_general.intrz_intrn_og_not_hplmn_barred = (byte)(((temp >> ODB_GEN_BIT_INTRZ_INTRN_NOT_HPLMN) & 1));
        
        // The 4th byte carries the eight basic outgoing barring flags, bits 0 to 7.
        temp= msg[index.index++];
        
        subInfo.odb_data.odb_general.intrz_og_not_hplmn_barred = (byte)(((temp >> ODB_GEN_BIT_INTRZ_OG_NOT_HPLMN) & 1));
        subInfo.odb_data.odb_general.intrz_og_barred = (byte)((temp >> ODB_GEN_BIT_INTRZ_OG) & 1);
        subInfo.odb_data.odb_general.ss_access_barred = (byte)((temp >> ODB_GEN_BIT_SS_ACCESS) & 1);
        subInfo.odb_data.odb_general.premium_enter_og_barred =(byte)(( (temp >> ODB_GEN_BIT_PREM_ENT) & 1));
        subInfo.odb_data.odb_general.premium_info_og_barred = (byte)(((temp >> ODB_GEN_BIT_PREM_INFO) & 1));
        subInfo.odb_data.odb_general.intrn_og_not_hplmn_barred = (byte)((  (temp >> ODB_GEN_BIT_INTRN_OG_NOT_HPLMN) & 1));
        subInfo.odb_data.odb_general.intrn_og_barred = (byte)( (temp >> ODB_GEN_BIT_INTRN_OG) & 1);
        subInfo.odb_data.odb_general.all_og_barred = (byte)(((temp >> ODB_GEN_BIT_ALL_OG) & 1));
        
        
        // Bytes 5 to 7 are skipped, and only the 8th is kept for the PLMN flags.
        temp= msg[index.index++];
        temp= msg[index.index++];
        temp= msg[index.index++];
        temp= msg[index.index++];
        
        // Bits 0 to 3 give PLMN types 1 to 4. For example, 0x09 sets type1 and type4.
        subInfo.odb_data.odb_plmn.plmn_specific_type4=(byte)(((temp >> ODB_HPLMN_BIT_TYPE_4) & 1));
        subInfo.odb_data.odb_plmn.plmn_specific_type3 =(byte)((  (temp >> ODB_HPLMN_BIT_TYPE_3) & 1));
        subInfo.odb_data.odb_plmn.plmn_specific_type2 = (byte)((  (temp >> ODB_HPLMN_BIT_TYPE_2) & 1));
        subInfo.odb_data.odb_plmn.plmn_specific_type1 =(byte)(((temp >> ODB_HPLMN_BIT_TYPE_1) & 1));
        
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Reads one type byte and then 5 code bytes, 6 in all. The new object in the holder gets only
     * the array matching the type, and the other stays zero.
     */
    short
            DecodeBasicServiceCode(byte[] msg, Index index, T_SUBSC_INFO_EXT_BASIC_SERVICE_WP serv_code)
    {
        int i = 0;
        // The signed byte is widened to int. Only 0 (bearer) and 1 (tele) are accepted.
        serv_code.basic_service.service_type =(byte)( msg[index.index++]);
        
        
        switch(serv_code.basic_service.service_type)
        {
            case BEARER_SERVICE_TYPE:
                for(i = 0; i < 5; i++) {
                    serv_code.basic_service.ex_bs_code[i] = msg[index.index++];
                }
                break;
            case TELE_SERVICE_TYPE:
                for(i = 0; i < 5; i++) {
                    serv_code.basic_service.ex_ts_code[i] = msg[index.index++];
                }
                break;
            // The type byte is already consumed and no code bytes are read, so the cursor no
            // longer lines up. Callers stop on this error.
            default:
                System.out.println("Unknown Basic Service Type :" + (serv_code.basic_service.service_type));
                return SUBSC_INFO_ERR_UNKNOWN_BASIC;
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Consumes one byte and fills the holder's status from bits 0 to 3. For example, 0x05 gives
     * A=1, R=0, P=1, Q=0. It always returns 0.
     */
    short
            DecodeSSStatus(byte[] msg, Index index, T_SS_STATUS_FLAG_WP serv_status)
    {
        byte temp=msg[index.index++];
        serv_status.ss_status.ss_status_A =(byte)( (temp >> SS_STATUS_A_BIT) & 1);
        serv_status.ss_status.ss_status_R =(byte)( (temp >> SS_STATUS_R_BIT) & 1);
        serv_status.ss_status.ss_status_P =(byte)( (temp >> SS_STATUS_P_BIT) & 1);
        serv_status.ss_status.ss_status_Q =(byte)( (temp >> SS_STATUS_Q_BIT) & 1);
        
        return SUBSC_INFO_NO_ERR;
    }
    /**
     * Consumes one options byte into the given feature. For example, 0x0B gives notify_forw_party
     * 1, notify_calling_party 1 and forw_reason (11>>2)&3 = 2, the NO_REPLY value.
     */
    short
            DecodeForwOption(byte[] msg, Index index, int servIndex, int featIndex)
    {
        int temp=msg[index.index++];
        subInfo.ss_info_list.ss_info[servIndex].info_forw.list[featIndex].forw_options.notify_forw_party = (temp >> SS_NOTIFY_FORW_FLAG_BIT) & 1;
        subInfo.ss_info_list.ss_info[servIndex].info_forw.list[featIndex].forw_options.notify_calling_party = (temp >> SS_NOTIFY_CALLING_FLAG_BIT) & 1;
        // Two bits are masked here, so bits 4 to 7 of the byte are ignored.
        subInfo.ss_info_list.ss_info[servIndex].info_forw.list[featIndex].forw_options.forw_reason = (temp >> SS_FORW_REASON_FLAG_BIT) & 3;
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Reads the code, the feature count and then each feature. The code byte stored here may
     * differ from the one DecodeSSInfoList used to choose servIndex only if the bytes changed,
     * since both read the same position.
     */
    short
            DecodeSSInfoForw(byte[] msg, Index index, int servIndex)
    {
        short numFeature = 0;
        
        // The code byte is stored into an int field and keeps its sign, so the barring codes above
        // 127 would be negative.
        subInfo.ss_info_list.ss_info[servIndex].info_forw.ss_code= msg[index.index++];
        subInfo.ss_info_list.ss_info[servIndex].info_forw.num_feature=numFeature= msg[index.index++];
        
        // Up to 10 features are allowed, the preallocated list length. Slots beyond the count keep
        // whatever they held before.
        if(numFeature > MAX_NUM_EXT_FEATURE)
        {
            System.out.println("Err. subInfo.forw feature number too large : " + numFeature);
            return SUBSC_INFO_ERR_FORW_NUM_FEATURE;
        }
        
        int j = 0;
        short errCode = 0;
        
        // Each forwarding feature is read in this order. First come the 6-byte basic service, then
        // the 1 status byte, then an ISDN IE with its own type byte, then a subaddress IE with its
        // own type byte. The last two are 1 options byte and 1 no-reply time byte. With no digits
        // that is 15 bytes per feature. Each feature gets holders of its own, since the list keeps
        // the objects they hold. The first error ends the decode.
        for(j = 0; j < numFeature; j++)
        {
            T_SUBSC_INFO_EXT_BASIC_SERVICE_WP basicServ=new T_SUBSC_INFO_EXT_BASIC_SERVICE_WP();
            T_SS_STATUS_FLAG_WP servStatus=new T_SS_STATUS_FLAG_WP();
            T_SUBSC_IE_ISDN_WP isdn=new T_SUBSC_IE_ISDN_WP();
/*
 * Decode Basic service codes
 */
            errCode = DecodeBasicServiceCode(msg, index, basicServ);
            if(errCode != 0)
                return errCode;
            // Replaces the slot's object, so a status or basic service reference fetched before
            // decoding no longer belongs to subInfo.
            subInfo.ss_info_list.ss_info[servIndex].info_forw.list[j].basic_service = basicServ.basic_service;
            
            DecodeSSStatus(msg, index,servStatus);
            subInfo.ss_info_list.ss_info[servIndex].info_forw.list[j].ss_status=servStatus.ss_status;
            
/*
 * Forward to number
 */
            errCode = DecodeISDN(msg, index,isdn);
            if(errCode != 0)
                return errCode;
            subInfo.ss_info_list.ss_info[servIndex].info_forw.list[j].forw_to_num=isdn.msisdn;
/*
 * Forward to subaddress
 */
            errCode = DecodeSubAddr(msg, index, servIndex, j);
            if(errCode != 0)
                return errCode;
/*
 * Forwarding Options
 */
            DecodeForwOption(msg, index, servIndex, j);
/*
 * No reply condition time
 */
            
            subInfo.ss_info_list.ss_info[servIndex].info_forw.list[j].no_reply_cond_time=
                    (short)( msg[index.index++]);
            
            if(Util.debug){
                
                System.out.println("Msg cont time: "+ ( (short)( msg[index.index-1])));
                System.out.println("Msg cont time: byte "+  msg[index.index - 1]);
                System.out.println("No Reply cont time: " +subInfo.ss_info_list.ss_info[servIndex].info_forw.list[j].no_reply_cond_time);
            }
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Layout after the type byte: code, feature count, then 7 bytes per feature (6-byte basic
     * service and a status byte).
     */
    short
            DecodeSSInfoBar(byte[] msg, Index index, int servIndex)
    {
        int i = 0;
        
        // Stored into an int, so codes such as BAOC keep their negative byte value and still equal
        // the byte constants.
        subInfo.ss_info_list.ss_info[servIndex].info_bar.ss_code=msg[index.index++];
        short numFeature = 0;
        subInfo.ss_info_list.ss_info[servIndex].info_bar.num_feature=numFeature=msg[index.index++];
        
        // Up to 10 features are allowed, the list length. A count above 127 reads as negative and
        // decodes nothing.
        if(numFeature > MAX_NUM_EXT_FEATURE)
        {
            System.out.println("Err. subInfo.bar feature number too large : " + numFeature);
            return SUBSC_INFO_ERR_BAR_NUM_FEATURE;
        }
        
        short errCode = 0;
        
        // As for forwarding, each feature gets holders of its own.
        for(i = 0; i < numFeature; i++)
        {
            T_SUBSC_INFO_EXT_BASIC_SERVICE_WP basicServ=new T_SUBSC_INFO_EXT_BASIC_SERVICE_WP();
            T_SS_STATUS_FLAG_WP servStatus=new T_SS_STATUS_FLAG_WP();
/*
 * Decode Basic service codes
 */
            errCode = DecodeBasicServiceCode(msg, index,basicServ);
            if(errCode != 0)
                return errCode;
            subInfo.ss_info_list.ss_info[servIndex].info_bar.list[i].basic_service=basicServ.basic_service;
            
            DecodeSSStatus(msg, index, servStatus);
            subInfo.ss_info_list.ss_info[servIndex].info_bar.list[i].ss_status=servStatus.ss_status;
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Layout after the type byte: the code byte, then one status byte, and it always succeeds. The
     * new status object replaces the slot's old one, including any P flag DecodeProvisionSS set.
     */
    short
            DecodeSSInfoData(byte[] msg, Index index, int servIndex)
    {
        subInfo.ss_info_list.ss_info[servIndex].info_data.ss_code=msg[index.index++];
        T_SS_STATUS_FLAG_WP servStatus=new T_SS_STATUS_FLAG_WP();
        DecodeSSStatus(msg, index, servStatus);
        subInfo.ss_info_list.ss_info[servIndex].info_data.ss_status=servStatus.ss_status;
        
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * servIndex comes from DecodeSSInfoList's peek at the code byte, so each entry lands in its
     * code's fixed slot whatever order the list uses.
     */
    short
            DecodeSSInfo(byte[] msg, Index index, int servIndex)
    {
        // The stored info_type decides which of the three layouts follows. With an unknown type,
        // the type byte is consumed and the cursor cannot be trusted for further IEs. The
        // layout's own error is returned.
        short errCode = 0;
        // The type byte overwrites the slot's default type, so a record can switch a slot's
        // layout.
        subInfo.ss_info_list.ss_info[servIndex].info_type=msg[index.index++];
        switch(subInfo.ss_info_list.ss_info[servIndex].info_type)
        {
            case SUBSC_IE_SS_INFO_FORW_TYPE:
                errCode = DecodeSSInfoForw(msg, index, servIndex);
                break;
            case SUBSC_IE_SS_INFO_BARR_TYPE:
                errCode = DecodeSSInfoBar(msg, index, servIndex);
                break;
            case SUBSC_IE_SS_INFO_DATA_TYPE:
                errCode = DecodeSSInfoData(msg, index, servIndex);
                break;
            default:
                System.out.println("Unsupported SS Info Type encountered :" +
                        subInfo.ss_info_list.ss_info[servIndex].info_type);
                return SUBSC_INFO_ERR_SS_INFO_TYPE;
        }
        return errCode;
    }
    /**
     * Layout: type byte, count byte, then that many entries, each starting with its info type and
     * service code. An entry with the same code as an earlier one overwrites that slot.
     */
    short
            DecodeSSInfoList(byte[] msg, Index index)
    {
        short errCode = 0;
        int i = 0;
        if(checkSubscInfoIEType(msg[index.index++], SUBSC_INFO_IE_SS_INFO_LIST) != 0)
        {
            return SUBSC_INFO_ERR_UNEXP_IE;
        }
        // The count is a signed byte, so a value above 127 becomes negative and decodes no
        // entries.
        short numSSInfo= msg[index.index++];
        
        // The limit is MAX_NUM_SUPP_SERVICE (20), not the 16 known codes. Every entry must still
        // map through GetSSInfoInd, so more than 16 entries means a repeated code.
        if(numSSInfo > MAX_NUM_SUPP_SERVICE)
        {
            System.out.println("Err. subInfo.ss info list number too large : " + numSSInfo);
            return SUBSC_INFO_ERR_SS_NUM_INFO;
        }
        
        int ssInfoInd = 0;
        for(i = 0; i < numSSInfo; i++)
        {
            // the service code follows the info type byte
            ssInfoInd = GetSSInfoInd(msg[index.index + 1]);
            // An unknown code stops decoding before the entry is read.
            if(ssInfoInd == -1)
                return SUBSC_INFO_ERR_UNEXP_IE;
            
            // For example, the bytes 3, 65, 0x01 are type data and code CW, so the entry lands in
            // slot 4 with its A flag set.
            errCode = DecodeSSInfo(msg ,index, ssInfoInd);
            
            if(errCode != 0) {
                return errCode;
            }
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Writes 4 bytes: type 0 and the 2, 0, 6 version triple. A record written here therefore
     * decodes with the numbering-plan byte and without P defaults.
     */
    short
            EncodeVersionNumber(EncodeMessage message, Index index)
    {
        message.msg[index.index++] = SUBSC_INFO_IE_VERSION_NUMBER;
        
        message.msg[index.index++]=SUBSC_ENC_VER0;
        message.msg[index.index++]=SUBSC_ENC_VER1;
        message.msg[index.index++]=SUBSC_ENC_VER2;
        return SUBSC_INFO_NO_ERR;
    }
    /**
     * Writes type, count and then count IMSI bytes, 2 + num_digit bytes in all.
     */
    short
            EncodeMobileId(EncodeMessage message, Index index)
    {
        message.msg[index.index++] = SUBSC_INFO_IE_MOBILE_ID_IMSI;
        
        // The count byte is written before the range check, so on error the buffer already holds
        // it and the cursor has moved.
        message.msg[index.index++]=subInfo.imsi.num_digit;
        if(Util.debug)
            System.out.println("subInfo.imsi.num_digit "+subInfo.imsi.num_digit);
        if(subInfo.imsi.num_digit > MAX_NUM_SUBSC_IMSI)
        {
            System.out.println("Err. mobile id too large :  " + subInfo.imsi.num_digit);
            return SUBSC_INFO_ERR_IMSI_NUM_DIGIT;
        }
        int i = 0;
        for(i = 0; i < subInfo.imsi.num_digit; i++)
        {
            message.msg[index.index++] = (subInfo.imsi.imsi[i]);
        }
        
        return SUBSC_INFO_NO_ERR;
    }
    /**
     * Writes type, count, digits and always the 1 numbering-plan byte, 3 + num_digit bytes,
     * matching what DecodeISDN reads for 2.0.4 and later.
     */
    short EncodeISDN(EncodeMessage message, Index index, T_SUBSC_IE_ISDN ie_isdn)
    {
        int i = 0;
        
        message.msg[index.index++] = SUBSC_INFO_IE_ISDN;
        // As in EncodeMobileId, the count is written before it is checked.
        message.msg[index.index++] = ie_isdn.num_digit;
        
        if(ie_isdn.num_digit > MAX_NUM_SUBSC_ISDN)
        {
            System.out.println("Err. msisdn num digit too large : " + ie_isdn.num_digit);
            return SUBSC_INFO_ERR_ISDN_NUM_DIGIT;
        }
        
        for(i = 0; i < ie_isdn.num_digit; i++)
        {
            message.msg[index.index++] =(ie_isdn.digits[i]);
        }
        
        // Always written, because this encoder's own version 2.0.6 is above the 204 threshold.
        for(i = 0; i < NUM_PLAN_LEN; i ++ )
        {
            message.msg[index.index++] = (ie_isdn.num_plan[i]);
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Always 3 bytes: type, subaddress type cut to a byte, and the single info byte.
     */
    short
            EncodeSubAddr(EncodeMessage message, Index index, T_SUBSC_IE_SUBADDR ie_subaddr)
    {
        int i = 0;
        
        message.msg[index.index++] = SUBSC_INFO_IE_SUBADDR;
        // The short is cut to its low byte, which DecodeSubAddr sign-extends back.
        message.msg[index.index++] = (byte)ie_subaddr.subaddr_type;
        
        for(i = 0 ; i < NUM_SUBADDR_INFO; i ++ )
        {
            message.msg[index.index++] = (ie_subaddr.info[i]);
        }
        return SUBSC_INFO_NO_ERR;
    }
    /**
     * Writes type, count and count codes, and the check runs after the count byte is written.
     */
    short EncodeProvisionBS(EncodeMessage message, Index index)
    {
        int i = 0;
        
        message.msg[index.index++] = SUBSC_INFO_IE_PROVISION_BS;
        
        // The int count is cut to a byte. A value like 300 becomes 44, which passes the check and
        // writes 44 codes, reading past bs_code's 20 slots.
        byte numSrv = message.msg[index.index++] = (byte)subInfo.prov_bs.num_srv;
        
        if(numSrv > MAX_NUM_BEARER_SERVICE)
        {
            System.out.println("Err. bearer service number too large : " + numSrv);
            return SUBSC_INFO_ERR_BS_NUM_SRV;
        }
        
        for(i = 0; i < numSrv; i++)
        {
            message.msg[index.index++] = (subInfo.prov_bs.bs_code[i]);
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Same layout and checks as EncodeProvisionBS, for tele service codes.
     */
    short EncodeProvisionTS(EncodeMessage message, Index index)
    {
        int i = 0;
        
        message.msg[index.index++] = SUBSC_INFO_IE_PROVISION_TS;
        
        byte numSrv = message.msg[index.index++] = (byte)subInfo.prov_ts.num_srv;
        
        if(numSrv > MAX_NUM_TELE_SERVICE)
        {
            System.out.println("Err. tele service number too large : " + numSrv);
            return SUBSC_INFO_ERR_TS_NUM_SRV;
        }
        
        for(i=0;i<numSrv;i++ ) {
            message.msg[index.index++] = (subInfo.prov_ts.ts_code[i]);
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Same layout and checks as EncodeProvisionBS, for supplementary service codes.
     */
    short EncodeProvisionSS(EncodeMessage message, Index index)
    {
        int i = 0;
        
        message.msg[index.index++] = SUBSC_INFO_IE_PROVISION_SS;
        byte numSrv = message.msg[index.index++] = (byte)subInfo.prov_ss.num_srv;
        
        if(numSrv > MAX_NUM_SUPP_SERVICE)
        {
            System.out.println("Err. supp service number too large :" + numSrv);
            return SUBSC_INFO_ERR_SS_NUM_SRV;
        }
        
        for(i = 0; i < numSrv; i++)
        {
            message.msg[index.index++] = (subInfo.prov_ss.ss_code[i]);
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    
    /**
     * Always 2 bytes: type and the raw status byte.
     */
    short EncodeStatusFlag(EncodeMessage message, Index index)
    {
        
        message.msg[index.index++] = SUBSC_INFO_IE_SUBSC_STATUS;
        message.msg[index.index++] = subInfo.status.status;
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Always 9 bytes: type, two zero bytes, the ECT byte, the OG byte, three zero bytes and the
     * PLMN byte. These are the positions DecodeODBData reads.
     */
    short EncodeODBData(EncodeMessage message, Index index)
    {
        message.msg[index.index++] = SUBSC_INFO_IE_ODB_DATA;
        int temp=0;
        
        // Placeholder zeros that the decoder skips.
        message.msg[index.index++] =  0;
        message.msg[index.index++] = 0;
        
        temp=0;
        // Each flag is masked to its low bit before shifting. For example, all_ect_barred and
        // multiple_ect_barred set give 0x02|0x40 = 0x42.
        temp=
                (subInfo.odb_data.odb_general.multiple_ect_barred&1)<<ODB_GEN_BIT_MULTI_ECT |
                (subInfo.odb_data.odb_general.double_chargeable_ect_barred&1)<<ODB_GEN_BIT_DBL_CHARGE_ECT|
                (subInfo.odb_data.odb_general.intrz_ect_barred&1)<<ODB_GEN_BIT_INTRZ_ECT |
                (subInfo.odb_data.odb_general.intrn_ect_barred&1)<<ODB_GEN_BIT_INTRN_ECT |
                (subInfo.odb_data.odb_general.chargeable_ect_barred&1)<<ODB_GEN_BIT_CHARGE_ECT |
                (subInfo.odb_data.odb_general.all_ect_barred&1)<<ODB_GEN_BIT_ALL_ECT |
                (subInfo.odb_data.odb_general.intrz_intrn_og_not_hplmn_barred&1)<<ODB_GEN_BIT_INTRZ_INTRN_NOT_HPLMN ;
        
        message.msg[index.index++] = (byte)temp;
        
        
        temp=0;
        temp=
                (subInfo.odb_data.odb_general.intrz_og_not_hplmn_barred&1)<<ODB_GEN_BIT_INTRZ_OG_NOT_HPLMN |
                (subInfo.odb_data.odb_general.intrz_og_barred&1)<<ODB_GEN_BIT_INTRZ_OG |
                (subInfo.odb_data.odb_general.ss_access_barred&1)<<ODB_GEN_BIT_SS_ACCESS |
                (subInfo.odb_data.odb_general.premium_enter_og_barred&1)<<ODB_GEN_BIT_PREM_ENT |
                (subInfo.odb_data.odb_general.premium_info_og_barred&1)<<ODB_GEN_BIT_PREM_INFO |
                (subInfo.odb_data.odb_general.intrn_og_not_hplmn_barred&1)<<ODB_GEN_BIT_INTRN_OG_NOT_HPLMN |
                (subInfo.odb_data.odb_general.intrn_og_barred&1)<<ODB_GEN_BIT_INTRN_OG|
                (subInfo.odb_data.odb_general.all_og_barred&1)<<ODB_GEN_BIT_ALL_OG;
        message.msg[index.index++] = (byte)temp;
        
        
        // More placeholder zeros, bytes 5 to 7 of the ODB contents.
        message.msg[index.index++] =  0;
        message.msg[index.index++] =  0;
        message.msg[index.index++] =  0;
        
        temp=0;
        // Only bits 0 to 3 are used. For example, type1 and type4 set give 0x09.
        temp= (subInfo.odb_data.odb_plmn.plmn_specific_type4&1)<<ODB_HPLMN_BIT_TYPE_4|
                (subInfo.odb_data.odb_plmn.plmn_specific_type3&1)<<ODB_HPLMN_BIT_TYPE_3|
                (subInfo.odb_data.odb_plmn.plmn_specific_type2&1)<<ODB_HPLMN_BIT_TYPE_2|
                (subInfo.odb_data.odb_plmn.plmn_specific_type1&1)<<ODB_HPLMN_BIT_TYPE_1;
        
        message.msg[index.index++] = (byte)temp;
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Writes the type byte and then the 5 bytes of the matching array, 6 bytes in all.
     */
    short EncodeBasicServiceCode(EncodeMessage message, Index index, T_SUBSC_INFO_EXT_BASIC_SERVICE serv_code)
    {
        int i = 0;
        
        // The type byte goes out before validation, so an unknown type leaves one byte written
        // when the error returns.
        message.msg[index.index++] = ( (byte)serv_code.service_type);
        
        
        switch(serv_code.service_type)
        {
            case BEARER_SERVICE_TYPE:
                for(i = 0; i < 5; i++)
                {
                    message.msg[index.index++] = (serv_code.ex_bs_code[i]);
                }
                break;
            case TELE_SERVICE_TYPE:
                for(i = 0; i < 5; i++)
                {
                    message.msg[index.index++] = (serv_code.ex_ts_code[i]);
                }
                break;
            default:
                System.out.println("Unknown Basic Service Type : " + serv_code.service_type);
                return SUBSC_INFO_ERR_UNKNOWN_BASIC;
        }
        return SUBSC_INFO_NO_ERR;
    }
    /**
     * Always one byte and always returns 0. Flags holding values other than 0 or 1 contribute only
     * their low bit.
     */
    short EncodeSSStatus(EncodeMessage message, Index index, final T_SS_STATUS_FLAG serv_status)
    {
        int temp=0;
        temp= (serv_status.ss_status_A & 1) << SS_STATUS_A_BIT |
                (serv_status.ss_status_R & 1) << SS_STATUS_R_BIT |
                (serv_status.ss_status_P & 1) << SS_STATUS_P_BIT |
                (serv_status.ss_status_Q & 1) << SS_STATUS_Q_BIT ;
        
        message.msg[index.index++]= (byte)temp;
        return SUBSC_INFO_NO_ERR;
    }
    /**
     * One byte: bit 0 forwarding notice, bit 1 calling notice, bits 2 and 3 the reason. For
     * example, 1, 1, reason 2 encode as 0x0B.
     */
    short EncodeForwOption(EncodeMessage message, Index index,T_SS_FORW_OPTION forw_options)
    {
        int temp=0;
        temp=
                (forw_options.notify_forw_party & 1) << SS_NOTIFY_FORW_FLAG_BIT |
                (forw_options.notify_calling_party & 1) << SS_NOTIFY_CALLING_FLAG_BIT | (forw_options.forw_reason & 3) << SS_FORW_REASON_FLAG_BIT;
        
        message.msg[index.index++] = (byte)temp;
        return SUBSC_INFO_NO_ERR;
    }
    /**
     * Writes code, count and then each feature in the 15-plus-digits layout DecodeSSInfoForw
     * reads, stopping at the first feature error.
     */
    short EncodeSSInfoForw(EncodeMessage message, Index index, int ss_index)
    {
        message.msg[index.index++] = (byte)subInfo.ss_info_list.ss_info[ss_index].info_forw.ss_code;
        
        // The int count is cut to a byte before the check. 10 is the largest count the list can
        // hold.
        byte numFeature = message.msg[index.index++] = (byte)subInfo.ss_info_list.ss_info[ss_index].info_forw.num_feature;
        
        if(numFeature > MAX_NUM_EXT_FEATURE)
        {
            System.out.println("Err. forw feature number too large :" + numFeature);
            return SUBSC_INFO_ERR_FORW_NUM_FEATURE;
        }
        int i = 0;
        short errorCode = 0;
        for(i = 0; i < numFeature; i++)
        {
            
            
/*
 * Encode Basic service codes
 */
            errorCode = EncodeBasicServiceCode(message, index, subInfo.ss_info_list.ss_info[ss_index].info_forw.list[i].basic_service);
            if(errorCode != 0) {
                return errorCode;
            }
            
/*
 * Encode SS status
 */
            EncodeSSStatus(message, index, subInfo.ss_info_list.ss_info[ss_index].info_forw.list[i].ss_status);
            
/*
 * Forward to Number
 */
            errorCode = EncodeISDN(message, index, subInfo.ss_info_list.ss_info[ss_index].info_forw.list[i].forw_to_num);
            if(errorCode != 0) {
                return errorCode;
            }
/*
 * Forward to subaddress
 */
            EncodeSubAddr(message, index, subInfo.ss_info_list.ss_info[ss_index].info_forw.list[i].forw_to_sub);
/*
 * Forwarding Options
 */
            EncodeForwOption(message, index, subInfo.ss_info_list.ss_info[ss_index].info_forw.list[i].forw_options);
/*
 * No reply condition time
 */
            
            
            
            message.msg[index.index++] = (byte)subInfo.ss_info_list.ss_info[ss_index].info_forw.list[i].no_reply_cond_time;
        }
        return SUBSC_INFO_NO_ERR;
    }
    /**
     * Takes the barring entry directly and writes code, count and 7 bytes per feature.
     */
    short EncodeSSInfoBar(EncodeMessage message, Index index, T_SUBSC_IE_SS_INFO_BAR ss_info_bar)
    {
        message.msg[index.index++] = (byte)ss_info_bar.ss_code;
        byte numFeature = message.msg[index.index++] = (byte)ss_info_bar.num_feature;
        
        if(numFeature > MAX_NUM_EXT_FEATURE)
        {
            System.out.println("Err. bar feature number too large :" + numFeature);
            return SUBSC_INFO_ERR_BAR_NUM_FEATURE;
        }
        
        int i = 0;
        short errorCode = 0;
        for(i = 0; i < numFeature; i ++)
        {
            
            
/*
 * Encode Basic service codes
 */
            errorCode = EncodeBasicServiceCode(message, index, ss_info_bar.list[i].basic_service);
            if(errorCode != 0) {
                return errorCode;
            }
/*
 * Encode SS status
 */
            EncodeSSStatus(message, index, ss_info_bar.list[i].ss_status);
        }
        return SUBSC_INFO_NO_ERR;
    }
    /**
     * Writes the code byte and one status byte, and never fails.
     */
    short EncodeSSInfoData(EncodeMessage message, Index index, T_SUBSC_IE_SS_INFO_DATA ss_info_data)
    {
        message.msg[index.index++] = ss_info_data.ss_code;
        short errorCode = EncodeSSStatus(message, index, ss_info_data.ss_status);
        return errorCode;
    }
    /**
     * Writes the slot's type byte and then the matching layout. The code inside each layout is
     * what the decoder later uses to pick the slot.
     */
    short EncodeSSInfo(EncodeMessage message, Index index, int ss_index)
    {
        message.msg[index.index++] = (byte)subInfo.ss_info_list.ss_info[ss_index].info_type;
        
        short errorCode = 0;
        switch(subInfo.ss_info_list.ss_info[ss_index].info_type)
        {
            case SUBSC_IE_SS_INFO_FORW_TYPE:
                errorCode = EncodeSSInfoForw(message, index, ss_index);
                break;
            case SUBSC_IE_SS_INFO_BARR_TYPE:
                errorCode = EncodeSSInfoBar(message, index, subInfo.ss_info_list.ss_info[ss_index].info_bar);
                break;
            case SUBSC_IE_SS_INFO_DATA_TYPE:
                errorCode = EncodeSSInfoData(message, index, subInfo.ss_info_list.ss_info[ss_index].info_data);
                break;
            default:
                System.out.println("Unsupported SS Info Type encountered :" +
                        subInfo.ss_info_list.ss_info[ss_index].info_type);
                return SUBSC_INFO_ERR_SS_INFO_TYPE;
        }
        return errorCode;
    }
    
    /**
     * Writes type and count, then encodes slots 0 to count-1 in index order. The default count of
     * 16 covers every known service once.
     */
    short EncodeSSInfoList(EncodeMessage message, Index index)
    {
        short errorCode = 0;
        message.msg[index.index++] = SUBSC_INFO_IE_SS_INFO_LIST;
        // num_ss_info is cut to a byte. The decoder accepts up to 20, but slots 16 to 19 hold code
        // 0, which GetSSInfoInd rejects on decode.
        byte numSSInfo = message.msg[index.index++] = (byte)subInfo.ss_info_list.num_ss_info;
        
        if(numSSInfo > MAX_NUM_SUPP_SERVICE)
        {
            System.out.println("Err. ss info list number too large :" + numSSInfo);
            return SUBSC_INFO_ERR_SS_NUM_INFO;
        }
        
        int i = 0;
        // Entries go out in slot order, CFU first. The decoder places them by code, so the order
        // is not needed to read them back.
        for(i = 0; i < numSSInfo; i++)
        {
            errorCode = EncodeSSInfo(message, index, i);
            if(errorCode != 0) {
                return errorCode;
            }
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Writes type, length and then len name bytes, with the length byte written before the 32-byte
     * check.
     */
    short EncodeUserInfo(EncodeMessage message, Index index)
    {
        int i = 0;
        message.msg[index.index++] = SUBSC_INFO_IE_USER_INFO;
        
        message.msg[index.index++] = (subInfo.user.len);
        if(subInfo.user.len > MAX_NUM_USER_INFO)
        {
            System.out.println("Err. user info too large: " + subInfo.user.len);
            return SUBSC_INFO_ERR_USER_INFO;
        }
        
        for(i = 0; i < subInfo.user.len; i++)
        {
            message.msg[index.index++] = (subInfo.user.name[i]);
        }
        return SUBSC_INFO_NO_ERR;
    }
    
    /**
     * Encodes the whole record into message.msg from position 0. The buffer must be long enough,
     * or the writes throw ArrayIndexOutOfBoundsException. A freshly constructed record encodes to
     * 138 bytes: 4 version, 2 IMSI, 3 MSISDN, 6 provision, 2 status, 9 ODB, 110 SS list and 2 user
     * info.
     */
    short EncodeSubscInfo(EncodeMessage message)
    {
        short errCode = 0;
        // A new cursor at 0, so any earlier contents of message.msg are overwritten from the
        // start.
        Index index=new Index();
        
        errCode = EncodeVersionNumber(message, index);
        if(errCode != 0) {
            return errCode;
        }
        errCode = EncodeMobileId(message, index);
        if(errCode != 0) {
            return errCode;
        }
        
        errCode=EncodeISDN(message, index, subInfo.msisdn);
        if(errCode != 0) {
            return errCode;
        }
        errCode = EncodeProvisionBS(message, index);
        if(errCode != 0) {
            return errCode;
        }
        errCode = EncodeProvisionTS(message, index);
        if(errCode != 0) {
            return errCode;
        }
        errCode = EncodeProvisionSS(message, index);
        if(errCode != 0) {
            return errCode;
        }
        errCode = EncodeStatusFlag(message, index);
        if(errCode != 0) {
            return errCode;
        }
        errCode = EncodeODBData(message, index);
        if(errCode != 0) {
            return errCode;
        }
        errCode = EncodeSSInfoList(message, index);
        if(errCode != 0) {
            return errCode;
        }
        errCode = EncodeUserInfo(message, index);
        if(errCode != 0) {
            return errCode;
        }
        // The size is set only on full success. After an error, message.size keeps its old value
        // even though bytes were written.
        message.size = index.index;
        return SUBSC_INFO_NO_ERR;
    }
    
    
    
}
