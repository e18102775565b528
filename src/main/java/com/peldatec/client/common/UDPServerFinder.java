package com.peldatec.client.common;

import com.jdc.components.JLookupComboBox;
import com.jdc.components.ListItem;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Looks for servers: sends a search datagram to the server port, at the addresses the client
 * setting "ServerSearchAddress" names (comma separated; a broadcast address searches a network),
 * by default at this machine, and lists each server
 * that answers in the combo box. Run it on its own thread before calling sendRequest; it stops
 * when no answer has come for a few seconds.
 */
public class UDPServerFinder implements Runnable
{
	public static final String SEARCH_REQUEST = "ServerSearch";
	private static final String SEARCH_ADDRESS_PROPERTY = "ServerSearchAddress";
	private static final int WAIT_MILLIS = 3000;

	private static final Logger log = Logger.getLogger(UDPServerFinder.class.getName());

	private final int port;
	private final JLookupComboBox combo;
	private final Set<String> found = new LinkedHashSet<>();
	private DatagramSocket socket;

	public UDPServerFinder(int port, JLookupComboBox combo)
	{
		this.port = port;
		this.combo = combo;
		try
		{
			this.socket = new DatagramSocket();
			this.socket.setBroadcast(true);
			this.socket.setSoTimeout(WAIT_MILLIS);
		}
		catch (SocketException e)
		{
			log.log(Level.SEVERE, "Could not open a socket for the server search", e);
		}
	}

	/**
	 * Sends the search datagram to the search addresses.
	 */
	public void sendRequest()
	{
		if (socket == null)
			return;
		byte[] data = SEARCH_REQUEST.getBytes(StandardCharsets.UTF_8);
		for (InetAddress address : searchAddresses())
		{
			try
			{
				socket.send(new DatagramPacket(data, data.length, address, port));
			}
			catch (IOException e)
			{
				log.log(Level.WARNING, "Server search to " + address + " failed", e);
			}
		}
	}

	private Set<InetAddress> searchAddresses()
	{
		Set<InetAddress> addresses = new LinkedHashSet<>();
		String setting = ClientProperties.getProperty(SEARCH_ADDRESS_PROPERTY);
		if (setting != null && !setting.isBlank())
		{
			for (String name : setting.split(","))
			{
				try
				{
					addresses.add(InetAddress.getByName(name.trim()));
				}
				catch (IOException e)
				{
					log.warning("Unknown server search address " + name);
				}
			}
			return addresses;
		}
		addresses.add(InetAddress.getLoopbackAddress());
		return addresses;
	}

	/**
	 * Collects the answers until none has come for a while; each answer carries the server's
	 * name, its sender is the server's address.
	 */
	public void run()
	{
		if (socket == null)
			return;
		byte[] buffer = new byte[1024];
		try
		{
			while (true)
			{
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				String address = packet.getAddress().getHostAddress();
				String name = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
				if (found.add(address))
				{
					ServerListItem item = new ServerListItem(found.size(), address, name);
					SwingUtilities.invokeLater(() -> combo.addItem(item));
				}
			}
		}
		catch (SocketTimeoutException e)
		{
			// no more answers
		}
		catch (IOException e)
		{
			log.log(Level.WARNING, "Server search failed", e);
		}
		finally
		{
			socket.close();
		}
	}

	/**
	 * A server that answered: its value is the address, it shows the name and address.
	 */
	public static class ServerListItem implements ListItem
	{
		private final int id;
		private final String address;
		private final String serverName;

		public ServerListItem(int id, String address, String serverName)
		{
			this.id = id;
			this.address = address;
			this.serverName = serverName;
		}

		public int getID()
		{
			return id;
		}

		public Object getValue()
		{
			return address;
		}

		@Override
		public String toString()
		{
			return serverName.isEmpty() ? address : serverName + " (" + address + ")";
		}
	}
}
