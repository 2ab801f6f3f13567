/*
 * Converts a pair of sensor readings into water and oil coefficients using a fixed calibration
 * table, and builds and checks byte frames for Bluetooth commands. WaterOilConvert shifts the test
 * reading by the standard reading's offset from 3300, then copies one table row into the caller's
 * array. The PackageCommand overloads write a frame made of a start byte, a reserved byte, a
 * length, a type, a payload, an XOR checksum, its complement and an end byte. CheckCommand
 * verifies that same layout, and ParseCommand calls it before unpacking 16-bit values by command
 * type. Every method is static and writes into arrays supplied by the caller.
 */
package com.zaldeno.skininstrument.util;

public class WaterOilConvUtil {

	//功能：水油系数变换
	//输入：wateroil标准电压，wateroil检测电压，系数存储数组
	//输出：系数存储数组
	//标定数据
    public static final int WATER_INDEX = 0;//水分标定索引
    public static final int OIL_INDEX = 1;//油分标定索引
    /**
     * Subtracted from the standard reading before the offset is divided by 100 in WaterOilConvert.
     */
    public static final int NORMAL_VOLTAGE = 3300;//注意该值为mV
 	/**
 	 * Each row is {index, water coefficient, oil coefficient}. Column 0 holds every integer from
 	 * 75 to 330 in ascending order, so the scan in WaterOilConvert finds a row for any index
 	 * strictly between its two boundary checks. The water column rises by 0.192 per row.
 	 */
 	private static final float[][] convTable = {{75,15,22},
    						{76,15.192f,22.8f},
    						{77,15.384f,23.085f},
    						{78,15.576f,23.37f},
    						{79,15.768f,23.655f},
    						{80,15.96f,23.94f},
    						{81,16.152f,24.225f},
    						{82,16.344f,24.51f},
    						{83,16.536f,24.795f},
    						{84,16.728f,25.08f},
    						{85,16.92f,25.365f},
    						{86,17.112f,25.65f},
    						{87,17.304f,25.935f},
    						{88,17.496f,26.22f},
    						{89,17.688f,26.505f},
    						{90,17.88f,26.79f},
    						{91,18.072f,27.075f},
    						{92,18.264f,27.36f},
    						{93,18.456f,27.645f},
    						{94,18.648f,27.93f},
    						{95,18.84f,28.215f},
    						{96,19.032f,28.5f},
    						{97,19.224f,28.785f},
    						{98,19.416f,29.07f},
    						{99,19.608f,29.355f},
    						{100,19.8f,29.64f},
    						{101,19.992f,29.925f},
    						{102,20.184f,30.21f},
    						{103,20.376f,30.495f},
    						{104,20.568f,30.78f},
    						{105,20.76f,31.065f},
    						{106,20.952f,31.35f},
    						{107,21.144f,31.635f},
    						{108,21.336f,31.92f},
    						{109,21.528f,32.205f},
    						{110,21.72f,32.49f},
    						{111,21.912f,32.775f},
    						{112,22.104f,33.06f},
    						{113,22.296f,33.345f},
    						{114,22.488f,33.63f},
    						{115,22.68f,33.915f},
    						{116,22.872f,34.2f},
    						{117,23.064f,34.485f},
    						{118,23.256f,34.77f},
    						{119,23.448f,35.055f},
    						{120,23.64f,35.34f},
    						{121,23.832f,35.625f},
    						{122,24.024f,35.91f},
    						{123,24.216f,36.195f},
    						{124,24.408f,36.48f},
    						{125,24.6f,36.765f},
    						{126,24.792f,37.05f},
    						{127,24.984f,37.335f},
    						{128,25.176f,37.62f},
    						{129,25.368f,37.905f},
    						{130,25.56f,38.19f},
    						{131,25.752f,38.475f},
    						{132,25.944f,38.76f},
    						{133,26.136f,39.045f},
    						{134,26.328f,39.33f},
    						{135,26.52f,39.615f},
    						{136,26.712f,39.9f},
    						{137,26.904f,40.185f},
    						{138,27.096f,40.47f},
    						{139,27.288f,40.755f},
    						{140,27.48f,41.04f},
    						{141,27.672f,41.325f},
    						{142,27.864f,41.61f},
    						{143,28.056f,41.895f},
    						{144,28.248f,42.18f},
    						{145,28.44f,42.465f},
    						{146,28.632f,42.75f},
    						{147,28.824f,43.035f},
    						{148,29.016f,43.32f},
    						{149,29.208f,43.605f},
    						{150,29.4f,43.89f},
    						{151,29.592f,44.175f},
    						{152,29.784f,44.46f},
    						{153,29.976f,44.745f},
    						{154,30.168f,45.03f},
    						{155,30.36f,45.315f},
    						{156,30.552f,45.6f},
    						{157,30.744f,45.885f},
    						{158,30.936f,46.17f},
    						{159,31.128f,46.455f},
    						{160,31.32f,46.74f},
    						{161,31.512f,47.025f},
    						{162,31.704f,47.31f},
    						{163,31.896f,47.595f},
    						{164,32.088f,47.88f},
    						{165,32.28f,48.165f},
    						{166,32.472f,48.45f},
    						{167,32.664f,48.735f},
    						{168,32.856f,49.02f},
    						{169,33.048f,49.305f},
    						{170,33.24f,49.59f},
    						{171,33.432f,49.875f},
    						{172,33.624f,50.16f},
    						{173,33.816f,50.445f},
    						{174,34.008f,22},
    						{175,34.2f,22.2f},
    						{176,34.392f,22.4f},
    						{177,34.584f,22.6f},
    						{178,34.776f,22.8f},
    						{179,34.968f,23},
    						{180,35.16f,23.2f},
    						{181,35.352f,23.4f},
    						{182,35.544f,23.6f},
    						{183,35.736f,23.8f},
    						{184,35.928f,24},
    						{185,36.12f,24.2f},
    						{186,36.312f,24.4f},
    						{187,36.504f,24.6f},
    						{188,36.696f,24.8f},
    						{189,36.888f,25},
    						{190,37.08f,25.2f},
    						{191,37.272f,25.4f},
    						{192,37.464f,25.6f},
    						{193,37.656f,25.8f},
    						{194,37.848f,26},
    						{195,38.04f,26.2f},
    						{196,38.232f,26.4f},
    						{197,38.424f,26.6f},
    						{198,38.616f,26.8f},
    						{199,38.808f,27},
    						{200,39,27.2f},
    						{201,39.192f,27.4f},
    						{202,39.384f,27.6f},
    						{203,39.576f,27.8f},
    						{204,39.768f,28},
    						{205,39.96f,28.2f},
    						{206,40.152f,28.4f},
    						{207,40.344f,28.6f},
    						{208,40.536f,28.8f},
    						{209,40.728f,29},
    						{210,40.92f,29.2f},
    						{211,41.112f,29.4f},
    						{212,41.304f,29.6f},
    						{213,41.496f,29.8f},
    						{214,41.688f,30},
    						{215,41.88f,30.2f},
    						{216,42.072f,30.4f},
    						{217,42.264f,30.6f},
    						{218,42.456f,30.8f},
    						{219,42.648f,31},
    						{220,42.84f,31.2f},
    						{221,43.032f,31.4f},
    						{222,43.224f,31.6f},
    						{223,43.416f,31.8f},
    						{224,43.608f,32},
    						{225,43.8f,32.2f},
    						{226,43.992f,32.4f},
    						{227,44.184f,32.6f},
    						{228,44.376f,32.8f},
    						{229,44.568f,33},
    						{230,44.76f,33.2f},
    						{231,44.952f,33.4f},
    						{232,45.144f,33.6f},
    						{233,45.336f,33.8f},
    						{234,45.528f,34},
    						{235,45.72f,34.2f},
    						{236,45.912f,34.4f},
    						{237,46.104f,34.6f},
    						{238,46.296f,34.8f},
    						{239,46.488f,35},
    						{240,46.68f,35.2f},
    						{241,46.872f,35.4f},
    						{242,47.064f,35.6f},
    						{243,47.256f,35.8f},
    						{244,47.448f,36},
    						{245,47.64f,36.2f},
    						{246,47.832f,36.4f},
    						{247,48.024f,36.6f},
    						{248,48.216f,36.8f},
    						{249,48.408f,37},
    						{250,48.6f,37.2f},
    						{251,48.792f,37.4f},
    						{252,48.984f,37.6f},
    						{253,49.176f,37.8f},
    						{254,49.368f,38},
    						{255,49.56f,38.2f},
    						{256,49.752f,38.4f},
    						{257,49.944f,38.6f},
    						{258,50.136f,16},
    						{259,50.328f,16.07f},
    						{260,50.52f,16.14f},
    						{261,50.712f,16.21f},
    						{262,50.904f,16.28f},
    						{263,51.096f,16.35f},
    						{264,51.288f,16.42f},
    						{265,51.48f,16.49f},
    						{266,51.672f,16.56f},
    						{267,51.864f,16.63f},
    						{268,52.056f,16.7f},
    						{269,52.248f,16.77f},
    						{270,52.44f,16.84f},
    						{271,52.632f,16.91f},
    						{272,52.824f,16.98f},
    						{273,53.016f,17.05f},
    						{274,53.208f,17.12f},
    						{275,53.4f,17.19f},
    						{276,53.592f,17.26f},
    						{277,53.784f,17.33f},
    						{278,53.976f,17.4f},
    						{279,54.168f,17.47f},
    						{280,54.36f,17.54f},
    						{281,54.552f,17.61f},
    						{282,54.744f,17.68f},
    						{283,54.936f,17.75f},
    						{284,55.128f,17.82f},
    						{285,55.32f,17.89f},
    						{286,55.512f,17.96f},
    						{287,55.704f,18.03f},
    						{288,55.896f,18.1f},
    						{289,56.088f,18.17f},
    						{290,56.28f,18.24f},
    						{291,56.472f,18.31f},
    						{292,56.664f,18.38f},
    						{293,56.856f,18.45f},
    						{294,57.048f,18.52f},
    						{295,57.24f,18.59f},
    						{296,57.432f,18.66f},
    						{297,57.624f,18.73f},
    						{298,57.816f,18.8f},
    						{299,58.008f,18.87f},
    						{300,58.2f,18.94f},
    						{301,58.392f,19.01f},
    						{302,58.584f,19.08f},
    						{303,58.776f,19.15f},
    						{304,58.968f,19.22f},
    						{305,59.16f,19.29f},
    						{306,59.352f,19.36f},
    						{307,59.544f,19.43f},
    						{308,59.736f,19.5f},
    						{309,59.928f,19.57f},
    						{310,60.12f,19.64f},
    						{311,60.312f,19.71f},
    						{312,60.504f,19.78f},
    						{313,60.696f,19.85f},
    						{314,60.888f,19.92f},
    						{315,61.08f,19.99f},
    						{316,61.272f,20.06f},
    						{317,61.464f,20.13f},
    						{318,61.656f,20.2f},
    						{319,61.848f,20.27f},
    						{320,62.04f,20.34f},
    						{321,62.232f,20.41f},
    						{322,62.424f,20.48f},
    						{323,62.616f,20.55f},
    						{324,62.808f,20.62f},
    						{325,63,20.69f},
    						{326,63.192f,20.76f},
    						{327,63.384f,20.83f},
    						{328,63.576f,20.9f},
    						{329,63.768f,20.97f},
    						{330,63.96f,21.04f}};
 	
	/**
	 * wateroil_coef needs at least two elements, and a null array means nothing is written.
	 * Example: std 3450 and test 120 give (150)/100 = 1, so index 121 copies water 23.832 and oil
	 * 35.625.
	 */
	public static void WaterOilConvert(int wateroil_stddata,int wateroil_testdata,float[] wateroil_coef){
		int i;
		int index;
		if(wateroil_coef!=null){
			// Integer division truncates toward zero, so an offset under 100 in either direction
			// adds nothing. For example, std 3250 gives -50/100 = 0, while std 3150 gives -1. The
			// *1 leaves the value unchanged.
			index=wateroil_testdata+(wateroil_stddata-NORMAL_VOLTAGE)/100*1;//注意该值为mV
			// Any index below 75, negatives included, takes the first row.
			if(index < convTable[0][0]){//low boundary
				wateroil_coef[WATER_INDEX]=convTable[0][1];
				wateroil_coef[OIL_INDEX]=convTable[0][2];
			}
			else if(index >= convTable[convTable.length-1][0]){//high boundary
				wateroil_coef[WATER_INDEX]=convTable[convTable.length-1][1];
				wateroil_coef[OIL_INDEX]=convTable[convTable.length-1][2];				
			}
			else{												 //between middle
				// The int index is compared with whole-number float entries, which match exactly.
				// The break stops at the single matching row.
				for(i=0;i<convTable.length;i++){
					if(index == convTable[i][0]){
						wateroil_coef[WATER_INDEX]=convTable[i][1];
						wateroil_coef[OIL_INDEX]=convTable[i][2];
						break;
					}
				}
			}
		}
	}
	
	//功能：蓝牙命令打包
	//输入：命令类型，输入数据，数据长度
	//输出：输出数据
	
	public static final int PACKAGE_RESTORE=0;
	/**
	 * Written at output[0]. CheckCommand rejects any frame whose first byte differs.
	 */
	public static final int PACKAGE_BEGIN=50;
	/**
	 * Written at output[datalen+5], the last byte of the frame.
	 */
	public static final int PACKAGE_END=3;
	//蓝牙通信命令类型
	public static final int COMMAND_START=1;//蓝牙开机命令，操作成功后，进入检测状态
	public static final int COMMAND_TESTING=2;//蓝牙检测命令，操作成功后，进入结束状态
	public static final int COMMAND_FAIL=3;//非法检测返回
	/**
	 * ParseCommand reads two 16-bit values for this type.
	 */
	public static final int COMMAND_OVER=4; 
	
	/**
	 * Return codes shared by CheckCommand and ParseCommand.
	 */
	public static final int SUCCESS=0;
	//错误代码宏
	public static final int FAILURE=1;
	/**
	 * Returned only by ParseCommand, for a frame that passes the checks but has an unknown type.
	 */
	public static final int TYPEMISS=2;
	
	/**
	 * The frame is datalen+6 bytes long. Example: with datalen 3 and input {a,b}, the bytes are
	 * 50,0,3,type,a,b,bcc,~bcc,3, where bcc = 0^3^type^a^b.
	 */
	public static void PackageCommand(byte type,byte datalen,byte[] input,byte[] output){
		int i;
		byte bcc=(byte) 0;
		output[0]=(byte) PACKAGE_BEGIN;
		output[1]=(byte) PACKAGE_RESTORE;
		output[2]=datalen;
		output[3]=type;
		// datalen counts the type byte plus the payload, so datalen-1 input bytes go into
		// output[4] through output[datalen+2]. input needs at least datalen-1 elements.
		for(i=0;i<datalen-1;i++)
			output[i+4]=input[i];
		// XOR covers output[1] through output[datalen+2]: the reserved, length, type and payload
		// bytes. The start byte is excluded, matching CheckCommand.
		for(i=0;i<datalen+2;i++)
			bcc ^= output[i+1];
		output[datalen+3]=(byte) bcc;
		// The complement lets the receiver verify the checksum a second way.
		output[datalen+4]=(byte) (~bcc);
		output[datalen+5]=(byte) PACKAGE_END;
	}
	
	/**
	 * The parameter order differs from the other overload: length comes before type, and the
	 * payload is one byte. With datalen 2 the frame is 50,0,2,type,input,bcc,~bcc,3. For a larger
	 * datalen, output[5] onward is not written here, so whatever the array already holds enters
	 * both the checksum and the frame.
	 */
	public static void PackageCommand(byte datalen,byte type,byte input,byte[] output){
		int i;
		byte bcc=(byte) 0;
		output[0]=(byte) PACKAGE_BEGIN;
		output[1]=(byte) PACKAGE_RESTORE;
		output[2]=datalen;
		output[3]=type;
		output[4]=input;
		for(i=0;i<datalen+2;i++)
			bcc ^= output[i+1];
		output[datalen+3]=(byte) bcc;
		output[datalen+4]=(byte) (~bcc);
		output[datalen+5]=(byte) PACKAGE_END;
	}
	
	//功能：蓝牙命令检测
	//输入：蓝牙返回命令
	//输出：命令类型
	private static int CheckCommand(byte data[]){
		int i;
		byte bcc;
		bcc=(byte) 0;
		// The length byte is 0 to 14, so a valid frame is at most 20 bytes. The array must hold at
		// least data[2]+6 bytes, or the end-byte check reads past it.
		if((data[0]!=PACKAGE_BEGIN)||(data[2]<0)||(data[2]>14)||(data[data[2]+5]!=PACKAGE_END))
			return FAILURE;
		// Recomputes the XOR exactly as the packers do. The earlier sign and range checks on
		// data[2] keep these indexes non-negative.
		for(i=0;i<data[2]+2;i++)
			bcc ^= data[i+1];
		if(data[data[2]+3] != bcc)
			return FAILURE;
		// On a byte, XOR with 0xff narrows back to the same value as ~bcc, matching the complement
		// byte that PackageCommand writes.
		bcc ^= 0xff;
		if(data[data[2]+4] != bcc)
			return FAILURE;
		else
			return SUCCESS;
	}
	
	//功能：蓝牙返回命令解析
	//输入：蓝牙返回命令
	//输出：命令类型
	public static int ParseCommand(byte data[],int[] res){
		// A frame that fails validation returns before res is touched.
		if(CheckCommand(data)==FAILURE)
			return FAILURE;
	// data[3] is the type byte placed there by PackageCommand.
	switch(data[3]){
		case COMMAND_START://启动
			break;
	
		case COMMAND_TESTING://测试
			// Little-endian: data[4] is the low byte and data[5] the high byte. The & 0xff stops
			// sign extension, so (byte)0xC8 counts as 200, not -56. Example: data[4]=0x34 and
			// data[5]=0x12 give 4660. res needs at least two elements.
			res[1]=((data[5]&0xff)<<8)|(data[4]&0xff);
			break;
			
		case COMMAND_OVER://结束
			// Bytes are read at fixed positions; the length byte is not consulted here.
			res[1]=((data[5]&0xff)<<8)|(data[4]&0xff);
			// The second value comes from data[6] (low) and data[7] (high), so res must hold at
			// least three elements.
			res[2]=((data[7]&0xff)<<8)|(data[6]&0xff);		
			break;
		case COMMAND_FAIL:
			break;
		default:
			// An unknown type leaves res entirely unchanged, including res[0].
			return TYPEMISS;
	}
		// Set for all four known types, so the caller can tell which res slots were filled.
		res[0]=data[3];
		return SUCCESS;
	}
	

	
}
