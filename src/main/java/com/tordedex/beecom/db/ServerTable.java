/*
 * Keeps a small most-recently-used list of server IP records, each a LitePal row. saveToDisk is
 * the main path: when the caller's list is full it evicts the record with the largest
 * recentlyUsedIndex, then ages every listed record by raising that index, then stores this record
 * with the index reset so it counts as newest. Records holding DEFAULT_SERVER_IP are skipped while
 * the eviction candidate is chosen. removeFromDisk drops a record from both the list and the
 * table.
 */
package com.tordedex.beecom.db;

import java.util.List;

import org.litepal.crud.DataSupport;

public class ServerTable extends DataSupport implements TableRecordRwInterface {
    // 对该表力的LitePal增删改支持设置
    private static boolean ADD_SUPPORTED = true;
    private static boolean UPDATE_SUPPORTED = false;
    private static boolean REMOVE_SUPPORTED = true;

    // 默认的IP
    public static String DEFAULT_SERVER_IP = "0.0.0.0";
    // 默认用户ID
    private static int DEFAULT_USER_ID = -1;
    // 最大最近使用指针，起到淘汰机制
    private static int MAX_RECENT_USED_INDEX = 127;
    // 最大记录数
    private static int MAX_RECORD_NUM = 5;

    private int id;
    private int userId = DEFAULT_USER_ID;
    private String serverIp = DEFAULT_SERVER_IP;
    /**
     * 0 marks the newest use; each later save raises it by one, up to 127, so larger values are
     * older.
     */
    private int recentlyUsedIndex = 0;

	@Override
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	@Override
	public int getRecentlyUsedIndex() {
		return recentlyUsedIndex;
	}

	public void setRecentlyUsedIndex(int recentlyUsedIndex) {
		this.recentlyUsedIndex = recentlyUsedIndex;
	}

	@Override
	public boolean saveToDisk(List<TableRecordInterface> existingDbRecords) {
		if ( !ADD_SUPPORTED) {
			return true;
		}

		if (null == existingDbRecords) {
			return false;
		}

		boolean ret = false;
		try {
			// Three cases: a record already listed and a list below five entries both skip
			// eviction; only a new record arriving at a full list of five evicts one.
			if (existingDbRecords.contains(this)) {
			} else if (existingDbRecords.size() < MAX_RECORD_NUM) {
			} else {
				// 淘汰最近使用指针最大的记录（默认IP除外）
				TableRecordInterface needToRemove = null;
				TableRecordInterface tmp = existingDbRecords.get(0);
				int i = 0;

				// Worked case: list [A default IP idx 0, B idx 3, C idx 1, D idx 4, E idx 2]; A is
				// skipped, the search starts at B and ends on D, the largest index, which is
				// removed.
				if (((ServerTable) tmp).getServerIp().equals(DEFAULT_SERVER_IP)) {
					tmp = existingDbRecords.get(1);
					i = 1;
				}
				needToRemove = tmp;
				for (; i < existingDbRecords.size(); ++i) {
					TableRecordInterface tableRecord = existingDbRecords.get(i);
					if (tableRecord instanceof ServerTable) {
						ServerTable table = (ServerTable) tableRecord;
						if (table.getServerIp().equals(DEFAULT_SERVER_IP)) {
							continue;
						} else {
							if (table.getRecentlyUsedIndex()
									> ((ServerTable) needToRemove).getRecentlyUsedIndex()) {
								needToRemove = table;
							}
						}
					} else {
						// A non-ServerTable entry aborts with false before anything has been
						// removed or saved.
						return false;
					}
				}
				// The candidate leaves the cache list and its row is deleted, making room for this
				// record.
				existingDbRecords.remove(needToRemove);
				DataSupport.delete(ServerTable.class, ((ServerTable) needToRemove).getId());
			}

			// 最近使用指针考上一位
			for (int i = 0; i < existingDbRecords.size(); ++i) {
				ServerTable table = (ServerTable) existingDbRecords.get(i);
				int index = table.getRecentlyUsedIndex();
				// Every listed record below 127 gains one and is saved at once, while records at
				// 127 stay there; in the case above B, C, E and A become 4, 2, 3 and 1. A
				// non-ServerTable entry throws ClassCastException at the cast, which the catch
				// turns into false.
				if (table.getRecentlyUsedIndex() < MAX_RECENT_USED_INDEX) {
					table.setRecentlyUsedIndex(index + 1);
					table.save();
				}
			}
			// Asks LitePal to store recentlyUsedIndex at its default, 0, so this record ranks
			// newest; it runs after ageing, which raises the in-memory value if this record was
			// already listed.
			this.setToDefault("recentlyUsedIndex");
			if (existingDbRecords.contains(this)) {
			} else {
				existingDbRecords.add(this);
			}
			ret = save();
		} catch (Exception e) {
			// Any exception is printed and false returned, though list changes and saves made
			// before it remain.
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	public boolean removeFromDisk(List<TableRecordInterface> existingDbRecords) {
		if ( !REMOVE_SUPPORTED) {
			return true;
		}

		if (null == existingDbRecords) {
			return false;
		}

		// The list entry is dropped, then the row is deleted by id even when the record was not
		// listed, and true is returned.
		if (existingDbRecords.contains(this)) {
			existingDbRecords.remove(this);
		}

		DataSupport.delete(this.getClass(), this.id);

		return true;
	}

	@Override
	public boolean updateToDisk(List<TableRecordInterface> existingDbRecords) {
		if ( !UPDATE_SUPPORTED) {

		}

		return true;
	}

	@Override
	public TableRecordRwInterface copy(TableRecordInterface tableRecord) {
		return null;
	}

	@Override
	public int getSignalId() {
		return 0;
	}
	@Override
	public Object getSignalValue() {
		return null;
	}
	@Override
	public String getDeviceLogoPath() {
		return null;
	}
	@Override
	public short getPermission() {
		return 0;
	}
	@Override
	public short getAccuracy() {
		return 0;
	}
	@Override
	public Object getMinValue() {
		return null;
	}
	@Override
	public Object getMaxValue() {
		return null;
	}
	@Override
	public Object getDefaultValue() {
		return null;
	}
	@Override
	public String getNickName() {
		return null;
	}
	@Override
	public String getUser() {
		return null;
	}
	@Override
	public String getPassword() {
		return null;
	}
	@Override
	public String getCellPhone() {
		return null;
	}
	@Override
	public String geteMail() {
		return null;
	}
	@Override
	public int getUserType() {
		return 0;
	}
	@Override
	public int getValType() {
		return 0;
	}
	@Override
	public int getLanguageConfigured() {
		return 0;
	}
	@Override
	public boolean getEnStatistics() {
		return false;
	}

	@Override
	public boolean isNotifying() {
		return false;
	}

	@Override
	public long getDeviceId() {
		return 0;
	}

	@Override
	public String getDeviceName() {
		return null;
	}

	@Override
	public boolean isChangeUnchecked() {
		return false;
	}

	@Override
	public int getRecentlyChangedSignalId() {
		return 0;
	}

	@Override
	public long getCTime() {
		return 0;
	}

	@Override
	public boolean isDisplay() {
		return false;
	}

	@Override
	public Long getSigMapChecksum() {
		return null;
	}

	@Override
	public String getSerialNumber() {
		return null;
	}

	@Override
	public int getGroupLangId() {
		return 0;
	}

	@Override
	public int getUnitLangId() {
		return 0;
	}

	@Override
	public int getSystemSignalId() {
		return 0;
	}

	@Override
	public int getCustomSignalId() {
		return 0;
	}

	@Override
	public int getSystemSignalCustomFlags() {
		return 0;
	}

	@Override
	public int getCusSigNameLangId() {
		return 0;
	}

	@Override
	public int getCusSigUnitLangId() {
		return 0;
	}

	@Override
	public int getCusGroupLangId() {
		return 0;
	}

	@Override
	public long getTimestamp() {
		return 0;
	}

	@Override
	public short getAlmClass() {
		return 0;
	}

	@Override
	public short getAlmDlyBef() {
		return 0;
	}

	@Override
	public short getAlmDlyAft() {
		return 0;
	}
}
