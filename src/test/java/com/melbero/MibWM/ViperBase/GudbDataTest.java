/*
 * Checks the binary subscriber record of GudbData with no server: a record is filled field by
 * field, written by EncodeSubscInfo into an EncodeMessage, and read back by DecodeSubscInfo into a
 * fresh GudbData whose fields are compared. Both methods return 0 on success. For a bad record the
 * decoder returns one of the SUBSC_INFO_ERR codes, which the last test provokes by changing single
 * bytes of a valid encoded record. The older layout is built by hand, byte by byte.
 */
package com.melbero.MibWM.ViperBase;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * The subscriber record of GudbData: encoding, decoding, the older layout and the decoder's
 * errors.
 */
class GudbDataTest {

    static byte[] digits(String s) {
	// The record holds digits and names as ASCII bytes, one byte per character.
	return s.getBytes(StandardCharsets.US_ASCII);
    }

    static EncodeMessage encode(GudbData d) {
	EncodeMessage msg = new EncodeMessage();
	// Fails at once if encoding does not return 0, so callers always receive a message that
	// decoded fields can be compared against.
	assertEquals(0, d.EncodeSubscInfo(msg));
	return msg;
    }

    /**
     * A record with its IMSI and MS ISDN set as the detail window's save sets them.
     */
    static GudbData record(String msIsdn) {
	GudbData d = new GudbData();
	d.setImsi("001010123456789");
	d.setMsIsdn(msIsdn);
	// The digit count is set directly here: 15, matching the 15 IMSI digits.
	d.subInfo.imsi.num_digit = 15;
	return d;
    }

    @Test
    void aRecordFilledAsTheDetailWindowFillsItDecodesToTheSameValues() {
	GudbData d = record("85291234567");
	// Each provisioned list gets its codes and then num_srv, the count that the round trip must
	// keep.
	d.subInfo.prov_bs.bs_code[0] = 0x66;
	d.subInfo.prov_bs.num_srv = 1;
	d.subInfo.prov_ts.ts_code[0] = 0x11;
	d.subInfo.prov_ts.ts_code[1] = 0x22;
	d.subInfo.prov_ts.num_srv = 2;
	d.subInfo.status.status = 1;
	d.subInfo.odb_data.odb_general.intrz_og_not_hplmn_barred = 1;
	d.subInfo.odb_data.odb_general.intrz_intrn_og_not_hplmn_barred = 1;
	d.subInfo.odb_data.odb_general.double_chargeable_ect_barred = 1;
	d.subInfo.prov_ss.ss_code[0] = 0x2a;
	d.subInfo.prov_ss.ss_code[1] = 0x41;
	d.subInfo.prov_ss.num_srv = 2;
	d.setSS_P((byte) 0x41, true);
	d.setSS_A((byte) 0x41, true);
	d.setSS_P((byte) 0x2a, true);
	d.setSS_A((byte) 0x2a, true);
	// Takes entry 0 of the forwarding list at ss_info index 3; its forward-to number, R status and
	// no-reply time of 30 must all survive the round trip.
	GudbData.T_SUBSC_FORW_FEATURE noReply = d.subInfo.ss_info_list.ss_info[3].info_forw.list[0];
	noReply.forw_to_num.num_digit = 4;
	System.arraycopy(digits("5552"), 0, noReply.forw_to_num.digits, 0, 4);
	noReply.ss_status.ss_status_R = 1;
	noReply.no_reply_cond_time = 30;
	d.subInfo.user.len = 5;
	System.arraycopy(digits("hello"), 0, d.subInfo.user.name, 0, 5);

	EncodeMessage msg = encode(d);
	GudbData r = new GudbData();
	assertEquals(0, r.DecodeSubscInfo(msg.msg));

	assertEquals(15, r.subInfo.imsi.num_digit);
	// Only the first num_digit bytes are compared, because the digit arrays can be longer than the
	// values in them.
	assertArrayEquals(digits("001010123456789"), Arrays.copyOf(r.subInfo.imsi.imsi, 15));
	assertEquals(11, r.subInfo.msisdn.num_digit);
	assertArrayEquals(digits("85291234567"), Arrays.copyOf(r.subInfo.msisdn.digits, 11));
	assertEquals(1, r.subInfo.prov_bs.num_srv);
	assertEquals(0x66, r.subInfo.prov_bs.bs_code[0]);
	assertEquals(2, r.subInfo.prov_ts.num_srv);
	assertEquals(0x22, r.subInfo.prov_ts.ts_code[1]);
	assertEquals(1, r.subInfo.status.status);
	assertEquals(1, r.subInfo.odb_data.odb_general.intrz_og_not_hplmn_barred);
	assertEquals(1, r.subInfo.odb_data.odb_general.intrz_intrn_og_not_hplmn_barred);
	assertEquals(1, r.subInfo.odb_data.odb_general.double_chargeable_ect_barred);
	// all_og_barred was never set and must stay 0, so the three set barring bits did not spill
	// into a neighbour.
	assertEquals(0, r.subInfo.odb_data.odb_general.all_og_barred);
	assertEquals(2, r.subInfo.prov_ss.num_srv);
	assertTrue(r.getSS_P((byte) 0x41) && r.getSS_A((byte) 0x41));
	assertTrue(r.getSS_P((byte) 0x2a) && r.getSS_A((byte) 0x2a) && r.getSS_R((byte) 0x2a));
	// 0x21 and 0x11 were never provisioned and must read back as not provisioned.
	assertTrue(!r.getSS_P((byte) 0x21) && !r.getSS_P((byte) 0x11));
	GudbData.T_SUBSC_FORW_FEATURE decoded = r.subInfo.ss_info_list.ss_info[3].info_forw.list[0];
	assertEquals(4, decoded.forw_to_num.num_digit);
	assertArrayEquals(digits("5552"), Arrays.copyOf(decoded.forw_to_num.digits, 4));
	assertEquals(30, decoded.no_reply_cond_time);
	assertEquals(5, r.subInfo.user.len);
	assertArrayEquals(digits("hello"), Arrays.copyOf(r.subInfo.user.name, 5));
    }

    @Test
    void eachForwardingAndBarringFeatureKeepsItsOwnValues() {
	GudbData d = record("5551");
	// Two features in each list show that every entry is encoded with its own service type and
	// status.
	GudbData.T_SUBSC_IE_SS_INFO_FORW forw = d.subInfo.ss_info_list.ss_info[GudbData.SS_INFO_IND_CFU].info_forw;
	forw.num_feature = 2;
	forw.list[0].ss_status.ss_status_A = 1;
	forw.list[0].forw_to_num.num_digit = 4;
	System.arraycopy(digits("5552"), 0, forw.list[0].forw_to_num.digits, 0, 4);
	forw.list[1].basic_service.service_type = GudbData.BEARER_SERVICE_TYPE;
	forw.list[1].forw_to_num.num_digit = 3;
	System.arraycopy(digits("777"), 0, forw.list[1].forw_to_num.digits, 0, 3);
	GudbData.T_SUBSC_IE_SS_INFO_BAR bar = d.subInfo.ss_info_list.ss_info[GudbData.SS_INFO_IND_BAOC].info_bar;
	bar.num_feature = 2;
	bar.list[0].basic_service.service_type = GudbData.BEARER_SERVICE_TYPE;
	bar.list[0].ss_status.ss_status_P = 1;

	GudbData r = new GudbData();
	assertEquals(0, r.DecodeSubscInfo(encode(d).msg));
	forw = r.subInfo.ss_info_list.ss_info[GudbData.SS_INFO_IND_CFU].info_forw;
	// Entry 0's service type was never set, yet it reads back as TELE_SERVICE_TYPE.
	assertEquals(GudbData.TELE_SERVICE_TYPE, forw.list[0].basic_service.service_type);
	assertEquals(1, forw.list[0].ss_status.ss_status_A);
	assertArrayEquals(digits("5552"), Arrays.copyOf(forw.list[0].forw_to_num.digits, forw.list[0].forw_to_num.num_digit));
	assertEquals(GudbData.BEARER_SERVICE_TYPE, forw.list[1].basic_service.service_type);
	// Only entry 0 had ss_status_A set, so entry 1 reading 0 shows that the statuses are not
	// shared.
	assertEquals(0, forw.list[1].ss_status.ss_status_A);
	assertArrayEquals(digits("777"), Arrays.copyOf(forw.list[1].forw_to_num.digits, forw.list[1].forw_to_num.num_digit));
	bar = r.subInfo.ss_info_list.ss_info[GudbData.SS_INFO_IND_BAOC].info_bar;
	assertEquals(GudbData.BEARER_SERVICE_TYPE, bar.list[0].basic_service.service_type);
	assertEquals(1, bar.list[0].ss_status.ss_status_P);
	assertEquals(GudbData.TELE_SERVICE_TYPE, bar.list[1].basic_service.service_type);
	assertEquals(0, bar.list[1].ss_status.ss_status_P);
    }

    @Test
    void anOlderRecordWithoutVersionHasAFixedImsiAndProvisionedMeansPresent() {
	ByteArrayOutputStream old = new ByteArrayOutputStream();
	// The IMSI type byte is followed directly by 15 digits with no count byte, and then comes the
	// ISDN IE with its count of 4.
	old.write(GudbData.SUBSC_INFO_IE_MOBILE_ID_IMSI);
	old.writeBytes(digits("001010000000042"));
	old.writeBytes(new byte[] {GudbData.SUBSC_INFO_IE_ISDN, 4});
	old.writeBytes(digits("5551"));
	// These bytes are not broken down here; the checks below show only what they decode to.
	old.writeBytes(new byte[] {5, 0, 6, 0, 7, 1, 0x41, 8, 0, 9, 0, 0, 0, 1, 0, 0, 0, 0, 10, 0, 11, 2});
	old.writeBytes(digits("hi"));

	GudbData r = new GudbData();
	assertEquals(0, r.DecodeSubscInfo(old.toByteArray()));
	// The input carries no count, so the decoder has to supply 15 itself.
	assertEquals(15, r.subInfo.imsi.num_digit);
	assertArrayEquals(digits("001010000000042"), Arrays.copyOf(r.subInfo.imsi.imsi, 15));
	assertArrayEquals(digits("5551"), Arrays.copyOf(r.subInfo.msisdn.digits, 4));
	assertEquals(1, r.subInfo.odb_data.odb_general.all_og_barred);
	assertTrue(r.getSS_P((byte) 0x41));
	// The 2 is the length of the name hi.
	assertEquals(2, r.subInfo.user.len);
    }

    @Test
    void theDecoderReportsAWrongIeTypeTooManyDigitsOrServicesAndAnUnknownBasicService() {
	// A record that starts with the provisioned-BS IE instead of the IMSI IE is rejected as an
	// unexpected IE.
	assertEquals(GudbData.SUBSC_INFO_ERR_UNEXP_IE,
		new GudbData().DecodeSubscInfo(new byte[] {GudbData.SUBSC_INFO_IE_PROVISION_BS, 0, 0, 0}));

	GudbData d = record("5551");
	byte[] record = encode(d).msg;
	// Byte 5 holds the IMSI digit count; raising it past MAX_NUM_SUBSC_IMSI must give the IMSI
	// digit error.
	int imsiCount = 5;
	int bsCount = 21 + 3 + 4 + 1;
	// bsCount is the index of the byte after the provisioned-BS type byte. The assert pins that
	// before any byte is changed, so a change in layout fails here and not in a later, less clear
	// check.
	assertEquals(GudbData.SUBSC_INFO_IE_PROVISION_BS, record[bsCount - 1]);

	// Each case clones the valid record, so exactly one byte differs from it.
	byte[] tooManyDigits = record.clone();
	tooManyDigits[imsiCount] = GudbData.MAX_NUM_SUBSC_IMSI + 1;
	assertEquals(GudbData.SUBSC_INFO_ERR_IMSI_NUM_DIGIT, new GudbData().DecodeSubscInfo(tooManyDigits));

	byte[] tooManyServices = record.clone();
	tooManyServices[bsCount] = GudbData.MAX_NUM_BEARER_SERVICE + 1;
	assertEquals(GudbData.SUBSC_INFO_ERR_BS_NUM_SRV, new GudbData().DecodeSubscInfo(tooManyServices));

	// The one byte where a bearer service differs from a tele service is the service type.
	d.subInfo.ss_info_list.ss_info[GudbData.SS_INFO_IND_CFU].info_forw.list[0].basic_service.service_type =
		GudbData.BEARER_SERVICE_TYPE;
	byte[] unknownService = record.clone();
	// Arrays.mismatch returns the first index where the encoding with a bearer-service entry
	// differs from the original, that is, the service-type byte; writing 7 there gives
	// SUBSC_INFO_ERR_UNKNOWN_BASIC.
	unknownService[Arrays.mismatch(record, encode(d).msg)] = 7;
	assertEquals(GudbData.SUBSC_INFO_ERR_UNKNOWN_BASIC, new GudbData().DecodeSubscInfo(unknownService));
    }
}
