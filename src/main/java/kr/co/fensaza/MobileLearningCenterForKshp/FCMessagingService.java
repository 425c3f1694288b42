package kr.co.fensaza.MobileLearningCenterForKshp;

import kr.co.FensazaLib.GCM.FCMMessagingService;

/**
 *
 * FCM 연동을 위해 필요합니다.
 */
public class FCMessagingService extends FCMMessagingService {

}
