package com.landatia.sdk.ble;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A discovered GATT service: its UUID and one characteristic wrapper per characteristic UUID.
 */
public class BleGattService {
	private final UUID uuid;
	private final Map<UUID, BleGattCharacteristic> characteristics = new LinkedHashMap<UUID, BleGattCharacteristic>();

	public BleGattService(UUID uuid, Collection<UUID> characteristicUuids) {
		this.uuid = uuid;
		for (UUID c : characteristicUuids) {
			characteristics.put(c, new BleGattCharacteristic(this, c));
		}
	}

	public UUID getUuid() {
		return uuid;
	}

	/** null when the service has no such characteristic */
	public BleGattCharacteristic getCharacteristic(UUID uuid) {
		return characteristics.get(uuid);
	}
}
